/*
 * Property delegate that goes to the zlvpn preferences file on every read and write, with no
 * cached copy. A read picks getInt or getString by the type of default, and a write picks by the
 * type of value. Anything other than an Int is cast to String, so any other type throws.
 */
package com.lorrevel.zlvpn.common

import android.annotation.SuppressLint
import android.content.Context
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A String or Int value kept in SharedPreferences under [name]; the application hands over its Context first. */
class Preference<T>(private val name: String, private val default: T) : ReadWriteProperty<Any?, T> {
    companion object {
        @SuppressLint("StaticFieldLeak")
        lateinit var context: Context

        private val prefs get() = context.getSharedPreferences("zlvpn", Context.MODE_PRIVATE)
    }

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = when (default) {
        is Int -> prefs.getInt(name, default)
        else -> prefs.getString(name, default as String)
    } as T

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val editor = prefs.edit()
        when (value) {
            is Int -> editor.putInt(name, value)
            else -> editor.putString(name, value as String)
        }
        // apply saves in the background but updates the in-memory copy at once.
        editor.apply()
    }
}
