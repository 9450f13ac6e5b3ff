/*
 * Callback pair: a VersionResponse result, or a failure message that can be null.
 */
package com.lorrevel.zlvpn.view

import com.lorrevel.zlvpn.bean.VersionResponse

interface VView {
    fun vSuccess(result: VersionResponse)
    fun vFailed(message: String?)
}
