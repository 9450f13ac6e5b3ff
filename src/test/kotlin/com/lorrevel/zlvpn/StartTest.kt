/*
 * Tests the launcher MainActivity. Without logIn, it shows the home view with a LoginActivity
 * fragment on top; backing out and tapping "我的" swaps home for me. Recreating the activity must
 * leave the old instance, its home and its me all unregistered from the default EventBus.
 */
package com.lorrevel.zlvpn

import android.view.View
import com.lorrevel.zlvpn.ui.LoginActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class StartTest : AppTest() {
    @Test
    fun launcherShowsHomeThenLoginWithoutTokenAndSwitchesToMe() {
        val activity = launch()
        assertEquals("轻触链接", activity.home.mBtnConnect.text.toString())
        assertEquals(1, withText(activity.home, "选择服务器:").size)
        // No logIn ran, so the login fragment must be the only one.
        assertTrue(activity.supportFragmentManager.fragments.single() is LoginActivity)

        activity.onBackPressed()
        // idle lets the back press finish removing the fragment before the tab is tapped.
        idle()
        withText(activity.window.decorView, "我的").single().performClick()
        assertEquals(View.GONE, activity.home.visibility)
        assertEquals(View.VISIBLE, activity.me.visibility)
    }

    @Test
    fun rebuiltLauncherLeavesTheEventBus() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val old = controller.get()
        controller.recreate()
        val bus = EventBus.getDefault()
        // All three objects must be unregistered, or the bus would keep delivering events to the
        // destroyed instance.
        assertEquals(listOf(false, false, false), listOf(old, old.home, old.me).map { bus.isRegistered(it) })
    }
}
