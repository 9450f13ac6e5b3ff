package com.lorrevel.zlvpn.Bue

import com.lorrevel.zlvpn.bean.userinfoResponse

/** Reload the user info, or open the login screen when no token is saved. */
class HomeEvent

/** code 0 opens the login screen. */
class LgoinEvent(val code: Int)

/** The user info, for the account screen. */
class meEvent(val inforet: userinfoResponse)

/** m 1 redials: disconnect, wait, connect again. */
class openRecEvent(val m: Int)

/** type 1 starts the auto-redial timer, 2 stops it. */
class openauto(val type: Int)

/** Disconnect the VPN. */
class openvpnevent
