/*
 * Robolectric tests of the home screen: the connect button, line choice, the auto-redial switch,
 * the interval dialog, the buy page and SSConnect. A line is chosen by posting a
 * ListResultResponse on EventBus, just as a ListFrame tap does. Results show in Constant.connected
 * and the button text, which waitFor polls while replies arrive off the main thread.
 */
package com.lorrevel.zlvpn

import android.webkit.WebView
import android.widget.EditText
import com.lorrevel.zlvpn.Bue.openRecEvent
import com.lorrevel.zlvpn.Bue.openvpnevent
import com.lorrevel.zlvpn.Fragment.Web
import com.lorrevel.zlvpn.bean.ListResultResponse
import com.lorrevel.zlvpn.constant.Constant
import com.lorrevel.zlvpn.ui.LoginActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ssrassdk.Ssrassdk

class ConnectTest : AppTest() {
    private val dynamicLine = ListResultResponse("动态线路 1", 1, "127.0.0.1", 1, 0, 0, 1194)

    private fun choose(line: ListResultResponse) {
        EventBus.getDefault().post(line)
        idle()
    }

    @Test
    fun connectAndDisconnectThroughUpuser() {
        logIn()
        val home = launch().home
        choose(dynamicLine)
        home.mBtnConnect.performClick()
        waitFor { Constant.connected }
        assertEquals("链接完成,轻触断开", home.mBtnConnect.text.toString())
        home.mBtnConnect.performClick()
        waitFor { !Constant.connected }
        assertEquals("轻触链接", home.mBtnConnect.text.toString())
    }

    @Test
    fun connectNeedsTokenServerAndAcceptedUpuser() {
        val activity = launch()
        // Closes the login fragment opened at launch, so single() below sees only what the click
        // opens.
        activity.onBackPressed()
        idle()
        activity.home.mBtnConnect.performClick()
        idle()
        assertTrue(activity.supportFragmentManager.fragments.single() is LoginActivity)
        logIn()
        activity.home.mBtnConnect.performClick()
        // With no line chosen yet, the toast comes at once, without waitFor.
        assertEquals("请选择服务器IP", toast())
        choose(ListResultResponse("已下线", 1, "unknown.invalid", 1, 0, 0, 1194))
        activity.home.mBtnConnect.performClick()
        // A line the backend doesn't know is refused with its msg, and nothing connects.
        waitFor { toast() == "账号或线路不存在" }
        assertEquals("轻触链接", activity.home.mBtnConnect.text.toString())
        assertFalse(Constant.connected)
    }

    @Test
    fun autoRedialSwitchRefusesThenRedialsOnTimerUntilOff() {
        logIn()
        val home = launch().home
        EventBus.getDefault().post(openRecEvent(1))
        waitFor { toast() == "还没有选择线路" }
        ShadowToast.reset()
        val switch = home.mvpntype.switch
        switch.isChecked = true
        // With no line chosen, the switch is turned back off straight away.
        assertEquals("还没有选择线路" to false, toast() to switch.isChecked)
        choose(ListResultResponse("静态线路 1", 21, "127.0.0.2", 1, 1, 0, 1195))
        switch.isChecked = true
        assertEquals("静态线路不能开启自动拨号" to false, toast() to switch.isChecked)

        choose(dynamicLine)
        // Set before the switch goes on, because the timer reads its period when it starts, 500 ms
        // here.
        Constant.autotime = 500
        switch.isChecked = true
        // vpntype 2 goes with the auto-redial label, and 1 goes with the manual one.
        assertEquals(2 to "自动重拨", Constant.vpntype to home.mvpntype.text.toString())
        waitFor { Constant.connected }
        switch.isChecked = false
        assertEquals(1 to "手动拨号", Constant.vpntype to home.mvpntype.text.toString())
        EventBus.getDefault().post(openvpnevent())
        waitFor { !Constant.connected }
        // 1200 ms is 2.4 former periods of 500 ms, so a timer that was still running would have
        // reconnected by now.
        Thread.sleep(1200)
        idle()
        assertFalse(Constant.connected)
    }

    @Test
    fun redialIntervalDialogKeepsSixtyToADay() {
        logIn()
        val home = launch().home
        tap(home, "自定义输入自动拨号间隔时间(单位秒）")
        val dialog = ShadowDialog.getLatestDialog()
        val root = dialog.window!!.decorView
        fun enter(seconds: String) {
            views(root).filterIsInstance<EditText>().single().setText(seconds)
            tap(root, "确定")
        }
        // 59 s is under the 60 s floor, and 86401 is one over 86400, a full day.
        enter("59")
        assertEquals("时间不能小于1分钟", toast())
        enter("86401")
        assertEquals("时间不能超过24小时", toast())
        // After an empty entry and a non-numeric one, autotime holds 60000 and the dialog is still
        // open.
        enter("")
        enter("1分钟")
        assertEquals(60000, Constant.autotime)
        assertTrue(dialog.isShowing)
        // 120 s is kept as 120 × 1000 = 120000 ms and shown in seconds, and the dialog closes.
        enter("120")
        assertEquals(120000 to "120秒", Constant.autotime to home.dsqmshu.detailText)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun buyOpensTheBuyLinkWithTheEncryptedUser() {
        logIn()
        val activity = launch()
        waitFor { Constant.buyweblink != null }
        tap(activity.home, "购买")
        val web = activity.supportFragmentManager.fragments.single() as Web
        // The expected page is the stored buy link with the encrypted user name appended.
        val expected = "http://127.0.0.1/buy?user=" + Ssrassdk.cbcEncrypt("demo".toByteArray())
        assertEquals(expected, shadowOf(web.view as WebView).lastLoadedUrl)
    }

    @Test
    fun shadowsocksTogglesAndItsStatesDriveTheButton() {
        val home = launch().home
        // Needs no login or line: each call flips the button label.
        home.SSConnect()
        assertEquals("轻触断开", home.mBtnConnect.text.toString())
        home.SSConnect()
        assertEquals("轻触链接", home.mBtnConnect.text.toString())
    }
}
