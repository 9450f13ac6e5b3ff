/*
 * Shows text as a short Toast on the given Context.
 */
package com.lorrevel.zlvpn.common

import android.content.Context
import android.widget.Toast

class UriCommon {
    fun Show(context: Context, text: String) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }
}
