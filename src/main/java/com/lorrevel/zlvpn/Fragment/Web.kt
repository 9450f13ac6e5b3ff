/*
 * Loads url into a WebView made in code, so url must be set before the view is created.
 */
package com.lorrevel.zlvpn.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.lorrevel.zlvpn.base.QMUIFragment

/** A web page: loads url. */
class Web : QMUIFragment() {
    var url: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val web = WebView(requireContext())
        // A plain WebViewClient keeps followed links inside this view.
        web.webViewClient = WebViewClient()
        web.loadUrl(url)
        return web
    }
}
