/*
 * Tests server selection under Robolectric, both from the server list and from the saved-server
 * list backed by Room. The UI tests log in, launch the activity, open a list fragment and wait for
 * a row's text before tapping it. Each one then checks the home row's detail text and the
 * selection values written to Constant. Database work is wrapped in background, both to seed rows
 * and to read them. The last test drives the DAO directly, then closes and reopens the database to
 * show that rows persist.
 */
package com.lorrevel.zlvpn

import com.lorrevel.zlvpn.Fragment.NodeCachFrame
import com.lorrevel.zlvpn.Fragment.NodeFrame
import com.lorrevel.zlvpn.bean.ListResultResponse
import com.lorrevel.zlvpn.constant.Constant
import com.lorrevel.zlvpn.db.AppDatabase
import com.lorrevel.zlvpn.db.Servercache
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Executors

class ServerTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    /** Room refuses queries on the main thread. */
    private fun <T> background(work: () -> T): T = Executors.newSingleThreadExecutor().submit(work).get()

    private fun cache(title: String) = Servercache().apply { this.title = title; groupid = 1; server = "127.0.0.$title"; port = 1194 }

    @Test
    fun choosingALineFromTheListSelectsIt() {
        logIn()
        val activity = launch()
        activity.home.mnode.performClick()
        idle()
        // Opening the node row must leave exactly one fragment, the server list; single fails if
        // there are none or several.
        val list = activity.supportFragmentManager.fragments.single() as NodeFrame
        // The rows load asynchronously, so the test waits for the text before tapping it.
        waitFor { withText(list.requireView(), "静态线路 1").isNotEmpty() }
        tap(list.requireView(), "静态线路 1")
        assertEquals("静态线路 1", activity.home.mnode.detailText)
        // All four selection fields are compared as one list, so a failure shows the whole set at
        // once.
        assertEquals(listOf("127.0.0.2", "21", 1195, 1), listOf(Constant.serverip, Constant.serverids, Constant.port, Constant.expand))
        // Picking a row must also close the list and leave no fragment behind.
        assertEquals(0, activity.supportFragmentManager.fragments.size)
    }

    @Test
    fun savingTheChosenServerTwiceIsRefused() {
        val activity = launch()
        // The posted response becomes the current server, which gives the save button something to
        // save.
        EventBus.getDefault().post(ListResultResponse("动态线路 1", 1, "127.0.0.1", 1, 0, 0, 1194))
        tap(activity.home, "收藏节点")
        waitFor { toast() == "添加收藏完成" }
        tap(activity.home, "收藏节点")
        waitFor { toast() == "收藏重复" }
        // Exactly one row proves that the second tap inserted nothing.
        assertEquals(1, background { AppDatabase.getInstance(app).servercacheDao().getAll() }.size)
    }

    @Test
    fun choosingASavedServerSelectsIt() {
        // The row is seeded before launch, so the saved list can find it when it opens.
        background { AppDatabase.getInstance(app).servercacheDao().insert(cache("9")) }
        logIn()
        val activity = launch()
        tap(activity.home, "查看收藏节点")
        val list = activity.supportFragmentManager.fragments.single() as NodeCachFrame
        waitFor { withText(list.requireView(), "9").isNotEmpty() }
        tap(list.requireView(), "9")
        assertEquals("9", activity.home.mnode.detailText)
        assertEquals("127.0.0.9", Constant.serverip)
    }

    @Test
    fun daoWritesReadsDeletesAndReopens() {
        val dao = AppDatabase.getInstance(app).servercacheDao()
        background {
            dao.insert(cache("1"))
            dao.insertAll(listOf(cache("2"), cache("3")))
        }
        val all = background { dao.getAll() }
        assertEquals(listOf("1", "2", "3"), all.map { it.title })
        // Three distinct uids show that each insert, single or batched, got its own key.
        assertEquals(3, all.map { it.uid }.toSet().size)
        assertEquals("127.0.0.2", background { dao.getByTitle("2") }!!.server)
        // all[0] is the row titled "1", by the order asserted above.
        background { dao.delete(all[0]) }
        assertNull(background { dao.getByTitle("1") })
        background { dao.deleteAll() }
        assertEquals(0, background { dao.getAll() }.size)

        // This row is written before the close, to check that it survives the reopen.
        background { dao.insert(cache("4")) }
        AppDatabase.getInstance(app).close()
        resetShared()
        val reopened = AppDatabase.getInstance(app)
        assertEquals(listOf("4"), background { reopened.servercacheDao().getAll() }.map { it.title })
        // clearAllTables must empty the reopened store just as deleteAll did.
        background { reopened.clearAllTables() }
        assertEquals(0, background { reopened.servercacheDao().getAll() }.size)
    }
}
