/*
 * Gives Preference its Context at startup, because stored settings need it.
 */
package com.lorrevel.zlvpn

import android.app.Application
import com.lorrevel.zlvpn.common.Preference

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        Preference.context = this
    }
}
