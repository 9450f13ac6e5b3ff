/*
 * Callback contract a caller uses to deliver a userinfoResponse or a failure message.
 */
package com.lorrevel.zlvpn.view

import com.lorrevel.zlvpn.bean.userinfoResponse

interface UserinfomView {
    fun infoSuccess(result: userinfoResponse)
    /**
     * The message is nullable, so implementations must handle a missing reason.
     */
    fun infoFailed(message: String?)
}
