/*
 * Fetches the user info for a token; answer hands the body or the failure text to the view on the
 * main thread.
 */
package com.lorrevel.zlvpn.presenter

import com.lorrevel.zlvpn.api.RetrofitClient
import com.lorrevel.zlvpn.api.answer
import com.lorrevel.zlvpn.view.UserinfomView

interface InfoPresenter {
    fun send(token: String)
}

class InfoPresenterImpl(private val view: UserinfomView) : InfoPresenter {
    override fun send(token: String) {
        RetrofitClient.service().userinfo(token).answer(view::infoSuccess, view::infoFailed)
    }
}
