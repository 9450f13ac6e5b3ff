/*
 * Tests the home screen's version row against the backend's version data. Each test waits until
 * the row's detail text reaches the expected state. One test points REQUEST_BASE_URL at a closed
 * port to force a failure, then restores the URL, and the retry tap succeeds. Another serves an
 * edited JSON copy with a newer forced version and checks which dialog each tap opens.
 */
package com.lorrevel.zlvpn

import com.lorrevel.zlvpn.constant.Constant
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

class VersionTest : AppTest() {
    /**
     * Reads the title of the latest AlertDialog, which shows which dialog the last action opened.
     */
    private fun dialogTitle() = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title.toString()

    @Test
    fun sameVersionHasNoUpdate() {
        val home = launch().home
        waitFor { home.versionDetail.detailText == "无更新，当前版本号:1.1.2" }
    }

    @Test
    fun failureOffersRetryThatChecksAgain() {
        // Nothing listens on port 1 of loopback, so the version request fails.
        Constant.REQUEST_BASE_URL = "http://127.0.0.1:1"
        val home = launch().home
        waitFor { home.versionDetail.detailText == "获取更新数据失败,点击重试" }
        Constant.REQUEST_BASE_URL = backendUrl
        logIn()
        home.versionDetail.performClick()
        waitFor { home.versionDetail.detailText == "无更新，当前版本号:1.1.2" }
    }

    @Test
    fun newerForcedVersionShowsUpdateAndBlocksConnect() {
        val data = File.createTempFile("backend", ".json")
        // The replacements must match the JSON's exact spacing; otherwise the text stays unchanged
        // and the wait below never succeeds.
        data.writeText(File("../stubs/backend.json").readText()
                .replace("\"appversion\": \"1.1.2\"", "\"appversion\": \"1.2.0\"").replace("\"appforce\": 0", "\"appforce\": 1"))
        Constant.REQUEST_BASE_URL = startBackend(data)
        logIn()
        val home = launch().home
        waitFor { home.versionDetail.detailText == "服务器有更新，点我下载安装" }
        assertEquals("更新", dialogTitle())
        // With a forced update pending, connect opens the "强制更新" dialog instead of connecting.
        home.mBtnConnect.performClick()
        assertEquals("强制更新", dialogTitle())
        home.versionDetail.performClick()
        assertEquals("更新", dialogTitle())
    }
}
