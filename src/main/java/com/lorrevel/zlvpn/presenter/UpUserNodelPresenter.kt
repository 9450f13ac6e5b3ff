/*
 * Sends the user name and server through UpUserNameNodel. answer hands the result on code 200, or
 * the failure text otherwise, to the view on the main thread.
 */
package com.lorrevel.zlvpn.presenter

import com.lorrevel.zlvpn.api.RetrofitClient
import com.lorrevel.zlvpn.api.answer
import com.lorrevel.zlvpn.view.UpUserNodelView

interface UpUserNodelPresenter {
    fun send(user: String, server: String)
}

class UpUserNodelPresenterImpl(private val view: UpUserNodelView) : UpUserNodelPresenter {
    override fun send(user: String, server: String) {
        RetrofitClient.service().UpUserNameNodel(user, server).answer(view::UpUserNodelViewSuccess, view::UpUserNodelViewFailed)
    }
}
