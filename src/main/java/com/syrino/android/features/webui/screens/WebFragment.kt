package com.syrino.android.features.webui.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.fragments.MBFragment

/**
 * A web page ([ARGUMENT_URL]) inside the app. [pendingAction] runs once the page is left;
 * with [shouldClearCookiesOnNextReturnToApp] the web session's cookies are dropped when the app
 * shows again.
 */
class WebFragment : MBFragment() {

    /** Runs the next time the screen is left (then cleared). */
    var pendingAction: MNAction? = null

    var shouldClearCookiesOnNextReturnToApp: Boolean = false

    val url: String get() = getArgumentSafe(ARGUMENT_URL, "")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(inflater.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            webViewClient = WebViewClient()
            if (url.isNotBlank()) loadUrl(url)
        }

    override fun onResume() {
        super.onResume()
        if (shouldClearCookiesOnNextReturnToApp) {
            shouldClearCookiesOnNextReturnToApp = false
            runCatching { CookieManager.getInstance().removeAllCookies(null) }
        }
    }

    override fun onDestroyView() {
        pendingAction?.run()
        pendingAction = null
        super.onDestroyView()
    }

    companion object {
        const val ARGUMENT_URL = "url"

        /** The page at [url]. */
        @JvmStatic
        fun create(url: String): WebFragment = WebFragment().withArgs(ARGUMENT_URL to url)
    }
}
