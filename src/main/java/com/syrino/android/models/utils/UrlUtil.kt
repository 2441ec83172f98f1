package com.syrino.android.models.utils

import android.content.Intent
import android.net.Uri
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.contexts.MBApplication
import timber.log.Timber

/**
 * Links: which ones open inside the app (the app's scheme, or the web address of a network on
 * syrino.com, which the app's deep-link handling routes) and which go to the browser.
 */
object UrlUtil {
    const val SLASH_CHAR = '/'

    /** The app's own link scheme. */
    const val APP_SCHEME = "syrino"

    /** Web domain whose pages (and network subdomains) the app opens itself. */
    const val APP_DOMAIN = "syrino.com"

    /** The query parameter carrying a one-time sign-in token, dropped from unsure links. */
    private const val MUAT = "muat"

    /** Opens [url]: inside the app when it is a deep link, else in the browser. */
    @JvmStatic
    fun handleUrl(url: String?) {
        if (url.isNullOrBlank()) return
        val link = applyScheme(url)
        if (isDeepLink(link)) {
            Timber.d("Handling deep link %s", link)
            val context = MBApplication.context
            AppUtil.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(context.packageName))
        } else {
            AppUtil.launchBrowser(link)
        }
    }

    /**
     * Opens [url] like [handleUrl]. With [openDeepLinksInApp] false even the app's own links go to
     * the browser; [stripToken] drops the one-time sign-in token first. [onResult] gets whether a
     * link was opened.
     */
    @JvmStatic
    fun handleUrl(url: String?, openDeepLinksInApp: Boolean, stripToken: Boolean, onResult: com.syrino.android.app.callbacks.MNConsumer<Boolean>) {
        if (url.isNullOrBlank()) return onResult.accept(false)
        val link = applyScheme(if (stripToken) removeMuat(url) else url)
        if (openDeepLinksInApp) handleUrl(link) else AppUtil.launchBrowser(link)
        onResult.accept(true)
    }

    /** [url] with "https://" put in front when it has no scheme. */
    @JvmStatic
    fun applyScheme(url: String?): String {
        val trimmed = url?.trim().orEmpty()
        if (trimmed.isEmpty()) return trimmed
        return if (Uri.parse(trimmed).scheme.isNullOrEmpty()) "https://$trimmed" else trimmed
    }

    @JvmStatic
    fun isHttpLink(url: String?): Boolean {
        val scheme = url?.let { Uri.parse(it).scheme }?.lowercase() ?: return false
        return scheme == "http" || scheme == "https"
    }

    /** True for links on the app's web domain or one of its network subdomains. */
    @JvmStatic
    fun isNetworkDomainLink(url: String?): Boolean {
        if (!isHttpLink(url)) return false
        val host = Uri.parse(url).host?.lowercase() ?: return false
        return host == APP_DOMAIN || host.endsWith(".$APP_DOMAIN")
    }

    /** True for links the app opens itself. */
    @JvmStatic
    fun isDeepLink(url: String?): Boolean {
        if (url.isNullOrBlank()) return false
        val scheme = Uri.parse(url).scheme?.lowercase()
        return scheme == APP_SCHEME || isNetworkDomainLink(url)
    }

    /** True when [url] has the query parameter [key] (its name compared ignoring case when asked). */
    @JvmStatic
    @JvmOverloads
    fun hasUrlQuery(url: String?, key: String, ignoreCase: Boolean = false): Boolean {
        if (url.isNullOrBlank()) return false
        return runCatching { Uri.parse(url).queryParameterNames.any { it.equals(key, ignoreCase) } }.getOrDefault(false)
    }

    /** [url] without its query and fragment. */
    @JvmStatic
    fun stripAllQueries(url: String?): String {
        if (url.isNullOrBlank()) return ""
        return url.substringBefore('#').substringBefore('?')
    }

    /** [url] without its one-time sign-in token parameter. */
    @JvmStatic
    fun removeMuat(url: String?): String? {
        if (url == null || !hasUrlQuery(url, MUAT, true)) return url
        val uri = Uri.parse(url)
        val builder = uri.buildUpon().clearQuery()
        uri.queryParameterNames.filterNot { it.equals(MUAT, true) }.forEach { name ->
            uri.getQueryParameters(name).forEach { builder.appendQueryParameter(name, it) }
        }
        return builder.build().toString()
    }
}
