/*
 * Calls the backend API directly with blocking RxJava and no UI. Registration needs the texted
 * code and a free name, and the new account can then log in, read its info and list its lines.
 */
package com.lorrevel.zlvpn

import com.lorrevel.zlvpn.api.RetrofitClient
import com.lorrevel.zlvpn.constant.Constant
import org.junit.Assert.assertEquals
import org.junit.Test
import java.time.LocalDate
import java.util.concurrent.TimeUnit

class BackendTest : AppTest() {
    private val api get() = RetrofitClient.service()

    private fun textedCode(mobile: String): String {
        assertEquals(200, api.yzmSend(mobile).toBlocking().first().code)
        // Skips other output lines until this mobile's getcode line, whose last word is the code.
        // If 5 s pass with no line, poll returns null, the sequence ends and first throws.
        return generateSequence { backendOutput.poll(5, TimeUnit.SECONDS) }
                .first { it.startsWith("getcode $mobile ") }.substringAfterLast(' ')
    }

    @Test
    fun registerNeedsTheTextedCodeAndAFreeName() {
        val code = textedCode("13800000001")
        val wrong = if (code == "000000") "000001" else "000000"
        assertEquals("验证码错误", api.userRegister("13800000001", "newuser", "pw", wrong, Constant.adminid).toBlocking().first().msg)
        assertEquals(200, api.userRegister("13800000001", "newuser", "pw", code, Constant.adminid).toBlocking().first().code)
        val again = textedCode("13800000002")
        assertEquals("用户名已存在", api.userRegister("13800000002", "newuser", "pw2", again, Constant.adminid).toBlocking().first().msg)

        val token = api.userLogin("newuser", "pw", Constant.adminid).toBlocking().first().token
        assertEquals(LocalDate.now().toString(), api.userinfo(token).toBlocking().first().data.userinfo.exp)
        assertEquals(2, api.getlist(token).toBlocking().first().data.size)
        // An unknown token still parses as a body, with code 400.
        assertEquals(400, api.getlist("unknown").toBlocking().first().code)
    }
}
