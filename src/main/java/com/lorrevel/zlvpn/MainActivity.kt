/*
 * Stacks HomeFrame and MeFrame as plain views in one FrameLayout, and the tabs toggle which one is
 * visible. Any QMUIFragment that HomeFrame asks for is added on top and put on the back stack, and
 * while that stack holds an entry the tab pages are hidden. Auto-redial runs from openauto events
 * through a shared Timer that posts openRecEvent(1).
 */
package com.lorrevel.zlvpn

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.lorrevel.zlvpn.Bue.LgoinEvent
import com.lorrevel.zlvpn.Bue.openRecEvent
import com.lorrevel.zlvpn.Bue.openauto
import com.lorrevel.zlvpn.Fragment.HomeFrame
import com.lorrevel.zlvpn.Fragment.MeFrame
import com.lorrevel.zlvpn.base.QMUIFragment
import com.lorrevel.zlvpn.constant.Constant
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.Timer
import kotlin.concurrent.timerTask

/** The launcher: the home and account screens, one at a time, and the screens they open over them. */
class MainActivity : AppCompatActivity(), HomeFrame.HomeControlListener {
    lateinit var home: HomeFrame
    lateinit var me: MeFrame

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        home = HomeFrame(this, supportFragmentManager)
        me = MeFrame(this)
        // startFragment below is the listener method that HomeFrame reaches through this call.
        home.setHomeListener(this)
        val page = findViewById<FrameLayout>(R.id.page)!!
        page.addView(home)
        page.addView(me)
        show(home)
        findViewById<View>(R.id.tab_home)!!.setOnClickListener { show(home) }
        findViewById<View>(R.id.tab_me)!!.setOnClickListener { show(me) }
        val pages = findViewById<View>(R.id.pages)!!
        supportFragmentManager.addOnBackStackChangedListener {
            // One entry or more hides the tab pages; popping back to zero entries shows them
            // again.
            pages.visibility = if (supportFragmentManager.backStackEntryCount > 0) View.GONE else View.VISIBLE
        }
        EventBus.getDefault().register(this)
        // HomeFrame asked for the login screen before it had a listener.
        if (TextUtils.isEmpty(Constant.token)) {
            EventBus.getDefault().post(LgoinEvent(0))
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Exactly one page shows, and passing any other view hides both.
     */
    private fun show(frame: View) {
        home.visibility = if (frame === home) View.VISIBLE else View.GONE
        me.visibility = if (frame === me) View.VISIBLE else View.GONE
    }

    override fun startFragment(fragment: QMUIFragment) {
        // Using add rather than replace keeps the pages underneath, and Back pops this entry.
        supportFragmentManager.beginTransaction().add(R.id.container, fragment).addToBackStack(null).commit()
    }

    companion object {
        /** Shared by every MainActivity, so a rebuilt one still stops the redial that an earlier one started. */
        private var autoTimer: Timer? = null
    }

    /** Auto redial: every Constant.autotime ms while on. */
    @Subscribe
    fun event(eventBusMsg: openauto) {
        // Cancelling first means a repeated type 1 restarts the timer instead of adding a second
        // one, and any other type just stops it.
        autoTimer?.cancel()
        autoTimer = null
        if (eventBusMsg.type == 1) {
            // Delay and period are both autotime ms, so 120000 posts a redial every two minutes; a
            // zero or negative value makes schedule throw.
            val period = Constant.autotime.toLong()
            autoTimer = Timer().apply { schedule(timerTask { EventBus.getDefault().post(openRecEvent(1)) }, period, period) }
        }
    }
}
