package com.lorrevel.zlvpn.openvpn

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.lorrevel.zlvpn.Bue.openvpnevent
import de.blinkt.openvpn.core.VpnStatus
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/** Starts and stops the OpenVPN engine and hands each of its state changes to the listener on the main thread. */
class OpenVpnConnectWrapper : VpnStatus.StateListener {
    interface VpnStateListener {
        fun onStateChange(level: VpnStatus.ConnectionStatus?, message: String?)
    }

    private var listener: VpnStateListener? = null
    private val main = Handler(Looper.getMainLooper())
    private var ip = ""
    private var user = ""
    private var pwd = ""
    private var port = 0

    fun init(context: Context, listener: VpnStateListener) {
        this.listener = listener
        VpnStatus.addStateListener(this)
        EventBus.getDefault().register(this)
    }

    fun initConnect(ip: String, user: String, pwd: String, groupid: Int, expand: Int, isros: Int, port: Int) {
        this.ip = ip
        this.user = user
        this.pwd = pwd
        this.port = port
    }

    /** True when it starts a connection, false when it stops the running one. */
    fun connectOrDisconnect(): Boolean {
        if (VpnStatus.isVPNActive()) {
            VpnStatus.stopVpn()
            return false
        }
        VpnStatus.startVpn(ip, port, user, pwd)
        return true
    }

    override fun updateState(state: String, logmessage: String, level: VpnStatus.ConnectionStatus) {
        main.post { listener?.onStateChange(level, logmessage) }
    }

    @Subscribe
    fun event(eventBusMsg: openvpnevent) {
        if (VpnStatus.isVPNActive()) {
            VpnStatus.stopVpn()
        }
    }
}
