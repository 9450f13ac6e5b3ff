/*
 * Callback pair: a YzmResultResponse result, or a failure message that may be null.
 */
package com.lorrevel.zlvpn.view

import com.lorrevel.zlvpn.bean.YzmResultResponse

interface UpUserNodelView {
    fun UpUserNodelViewSuccess(result: YzmResultResponse)
    fun UpUserNodelViewFailed(message: String?)
}
