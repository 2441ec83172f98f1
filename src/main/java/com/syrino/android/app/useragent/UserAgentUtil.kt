package com.syrino.android.app.useragent

import android.webkit.WebView

/** The user agent the app's web views send, so web pages can tell they are shown inside the app. */
object UserAgentUtil {
    /** What the app adds to the web view's own user agent: its name and version. */
    @JvmStatic
    fun webUIUserAgentSuffix(webView: WebView): String {
        val context = webView.context
        val version = runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }.getOrNull()
        return "SyrinoAndroid/" + (version ?: "0")
    }

    /** Adds the app's marker to [webView]'s user agent (once). */
    @JvmStatic
    fun setWebUIUserAgent(webView: WebView) {
        val settings = webView.settings
        val current = settings.userAgentString.orEmpty()
        val suffix = webUIUserAgentSuffix(webView)
        if (!current.contains(suffix)) settings.userAgentString = if (current.isEmpty()) suffix else "$current $suffix"
    }
}
