/*
 * Robolectric tests of login, user info, the account screen and saved settings, run against the
 * local backend that AppTest starts. A test either logs in through the API before launch or
 * launches without a token, in which case the login fragment opens at once. waitFor spins the main
 * looper while replies arrive on io threads.
 */
package com.lorrevel.zlvpn

import android.content.Context
import android.content.Intent
import com.lorrevel.zlvpn.Bue.HomeEvent
import com.lorrevel.zlvpn.Bue.LgoinEvent
import com.lorrevel.zlvpn.constant.Constant
import com.lorrevel.zlvpn.ui.LoginActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class AccountTest : AppTest() {
    @Test
    fun logInRefusesEmptyAndWrongThenSavesAndReloads() {
        val activity = launch()
        // Without a token, the login fragment is the only fragment present.
        val login = activity.supportFragmentManager.fragments.single() as LoginActivity
        tap(activity.me, "客服")
        assertNull(shadowOf(activity).nextStartedActivity)
        login.mBtnLogin.performClick()
        // Both fields are empty, so the check toasts before any request and no waiting is needed.
        assertEquals("账号和密码不能为空", toast())
        login.mAccount.setText("demo")
        login.mPassword.setText("wrong")
        login.mBtnLogin.performClick()
        // With a wrong password, the backend's msg reaches the toast after an io round trip.
        waitFor { toast() == "账号或密码错误" }
        login.mPassword.setText("demo123")
        login.mBtnLogin.performClick()
        // A reloaded expiry shows that HomeEvent and the user-info request after it have both
        // finished.
        waitFor { Constant.userexp == "2027-06-30" }
        assertEquals("demo" to "demo123", Constant.user to Constant.pwd)
        assertTrue(activity.supportFragmentManager.fragments.isEmpty())
    }

    @Test
    fun userInfoSetsExpiryBuyLinkAndServiceLink() {
        logIn()
        val activity = launch()
        // buyweblink is reset to null before each test, so a non-null value means the user info
        // has arrived.
        waitFor { Constant.buyweblink != null }
        assertEquals("2027-06-30", Constant.userexp)
        assertEquals("http://127.0.0.1/buy?user=", Constant.buyweblink)
        assertEquals("http://127.0.0.1/service", activity.me.mlink)
    }

    @Test
    fun loginEventAndHomeEventWithoutTokenOpenLogin() {
        logIn()
        val activity = launch()
        val fragments = activity.supportFragmentManager.fragments
        assertTrue(fragments.isEmpty())
        // Code 0 opens the login screen even when the token is valid.
        EventBus.getDefault().post(LgoinEvent(0))
        idle()
        assertTrue(activity.supportFragmentManager.fragments.single() is LoginActivity)
        activity.onBackPressed()
        // An empty token turns HomeEvent into the same login request.
        Constant.token = ""
        EventBus.getDefault().post(HomeEvent())
        idle()
        assertTrue(activity.supportFragmentManager.fragments.single() is LoginActivity)
    }

    @Test
    fun meShowsExpiryOpensServiceLinkAndEndsRefresh() {
        Constant.userexp = "2027-01-01"
        logIn()
        val activity = launch()
        val me = activity.me
        assertEquals("2027-01-01", me.mEx.detailText)
        waitFor { Constant.userexp == "2027-06-30" }
        // The label doesn't track Constant by itself; the click makes it read the value again.
        me.mEx.performClick()
        assertEquals("2027-06-30", me.mEx.detailText)

        tap(me, "客服")
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "http://127.0.0.1/service", intent.action to intent.dataString)

        val refresh = me.mPullRefresh as SmartRefreshLayout
        refresh.autoRefresh()
        // Five seconds of looper time let the pending end of the refresh run.
        shadowOf(activity.mainLooper).idleFor(Duration.ofSeconds(5))
        assertEquals(RefreshState.None, refresh.state)
    }

    @Test
    fun settingsAreKeptInSharedPreferences() {
        Constant.token = "abc"
        Constant.autotime = 120000
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("zlvpn", Context.MODE_PRIVATE)
        assertEquals("abc", prefs.getString("token", null))
        assertEquals(120000, prefs.getInt("autotime", 0))
        // port is not set here, yet it reads 1194.
        assertEquals(1194, Constant.port)
    }
}
