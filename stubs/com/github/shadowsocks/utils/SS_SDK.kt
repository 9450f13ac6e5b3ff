// Stand-in for the Shadowsocks SDK's tunnel (com.github.shadowsocks.utils.SS_SDK), which is not served:
// no tunnel is opened. switchVpn starts or stops it and reports each state to the callback:
// 0 stopped, 1 connecting, 2 connected, 3 stopping.
package com.github.shadowsocks.utils

import android.content.Context

interface VpnCallback {
    fun callback(state: Int)
}

class SS_SDK private constructor() {
    companion object {
        private val instance = SS_SDK()

        @JvmStatic
        fun getInstance() = instance
    }

    private var stateCallback: VpnCallback? = null
    private var state = 0
    private var profile = ""

    fun setStateCallback(callback: VpnCallback) {
        stateCallback = callback
    }

    fun getVPNstate() = state

    fun setProfile(host: String, port: Int, user: String, password: String, method: String) {
        profile = "$method://$user@$host:$port"
    }

    fun switchVpn(context: Context) {
        if (state == 2) {
            report(3)
            report(0)
        } else {
            report(1)
            report(2)
        }
    }

    private fun report(newState: Int) {
        state = newState
        stateCallback?.callback(newState)
    }
}
