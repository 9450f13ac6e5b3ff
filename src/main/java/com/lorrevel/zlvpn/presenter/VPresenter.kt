/*
 * Asks for version data by adminid; answer routes code 200 to vSuccess and anything else to
 * vFailed.
 */
package com.lorrevel.zlvpn.presenter

import com.lorrevel.zlvpn.api.RetrofitClient
import com.lorrevel.zlvpn.api.answer
import com.lorrevel.zlvpn.view.VView

interface VPresenter {
    fun send(adminid: Int)
}

class VPresenterImpl(private val view: VView) : VPresenter {
    override fun send(adminid: Int) {
        RetrofitClient.service().vSend(adminid).answer(view::vSuccess, view::vFailed)
    }
}
