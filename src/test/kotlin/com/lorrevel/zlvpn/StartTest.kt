package com.lorrevel.zlvpn

import android.view.View
import com.lorrevel.zlvpn.ui.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest : AppTest() {
    @Test
    fun launcherShowsHomeThenLoginWithoutTokenAndSwitchesToMe() {
        val activity = launch()
        assertEquals("轻触链接", activity.home.mBtnConnect.text.toString())
        assertEquals(1, withText(activity.home, "选择服务器:").size)
        assertTrue(activity.supportFragmentManager.fragments.single() is LoginActivity)

        activity.onBackPressed()
        idle()
        withText(activity.window.decorView, "我的").single().performClick()
        assertEquals(View.GONE, activity.home.visibility)
        assertEquals(View.VISIBLE, activity.me.visibility)
    }
}
