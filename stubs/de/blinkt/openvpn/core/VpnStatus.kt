// Stand-in for the OpenVPN engine of ics-openvpn (de.blinkt.openvpn), which is not served: no tunnel is
// opened. Starting reports LEVEL_START then LEVEL_CONNECTED, stopping reports LEVEL_NOTCONNECTED, each to
// the state listeners, from the engine's own thread.
package de.blinkt.openvpn.core

import java.util.concurrent.CopyOnWriteArrayList

object VpnStatus {
    enum class ConnectionStatus { LEVEL_START, LEVEL_CONNECTED, LEVEL_NOTCONNECTED, LEVEL_AUTH_FAILED, LEVEL_NONETWORK }

    interface StateListener {
        fun updateState(state: String, logmessage: String, level: ConnectionStatus)
    }

    private val listeners = CopyOnWriteArrayList<StateListener>()

    @Volatile
    private var level = ConnectionStatus.LEVEL_NOTCONNECTED

    fun addStateListener(listener: StateListener) {
        listeners.add(listener)
    }

    fun isVPNActive() = level != ConnectionStatus.LEVEL_NOTCONNECTED

    fun startVpn(server: String, port: Int, user: String, password: String) {
        update("CONNECTING", "正在链接 $server:$port", ConnectionStatus.LEVEL_START)
        Thread { update("CONNECTED", "已链接 $server:$port", ConnectionStatus.LEVEL_CONNECTED) }.start()
    }

    fun stopVpn() {
        update("NOPROCESS", "已断开", ConnectionStatus.LEVEL_NOTCONNECTED)
    }

    private fun update(state: String, message: String, newLevel: ConnectionStatus) {
        level = newLevel
        listeners.forEach { it.updateState(state, message, newLevel) }
    }
}
