package com.lorrevel.zlvpn

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorrevel.zlvpn.api.RetrofitClient
import com.lorrevel.zlvpn.constant.Constant
import com.lorrevel.zlvpn.db.AppDatabase
import de.blinkt.openvpn.core.VpnStatus
import org.greenrobot.eventbus.EventBus
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.LinkedBlockingQueue

/** Runs the app under Robolectric against the backend stand-in (stubs/backend.py) started once. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        /** What the stand-ins printed, line by line. */
        val backendOutput = LinkedBlockingQueue<String>()
        val backendUrl by lazy { startBackend(null) }

        /** Starts another stand-in, on [data] when given, and returns its base URL. */
        fun startBackend(data: File?): String {
            val process = ProcessBuilder(listOfNotNull("python3", "../stubs/backend.py", "0", data?.path))
                    .redirectErrorStream(true).start()
            Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
            val reader = process.inputStream.bufferedReader()
            val url = reader.readLine().substringAfter("listening on ")
            Thread { reader.forEachLine { backendOutput.add(it) } }.apply { isDaemon = true }.start()
            return url
        }
    }

    @Before
    fun resetShared() {
        // Robolectric starts a new application for each test; these singletons would outlive it.
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        if (VpnStatus.isVPNActive()) VpnStatus.stopVpn()
        Constant.connected = false
        Constant.buyweblink = null
        Constant.REQUEST_BASE_URL = backendUrl
    }

    fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done] holds; background work goes on meanwhile. */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(5)
            idle()
        }
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    fun logIn() {
        Constant.token = RetrofitClient.service().userLogin("demo", "demo123", Constant.adminid).toBlocking().first().token
        Constant.user = "demo"
        Constant.pwd = "demo123"
    }

    /** Clicks the view under [root] that shows [text], or the clickable view holding it. */
    fun tap(root: View, text: String) {
        var view = withText(root, text).first()
        while (!view.isClickable) view = view.parent as View
        view.performClick()
        idle()
    }

    /** [root] and every view under it. */
    fun views(root: View): List<View> =
            listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()

    fun withText(root: View, text: String) = views(root).filter { it is TextView && it.text.toString() == text }
}
