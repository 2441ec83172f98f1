package com.syrino.android.app.managers

import android.content.Context
import com.syrino.android.contexts.MBApplication

/**
 * Build and device settings. The server URL comes from the system property
 * `syrino.server.url`, else [DEFAULT_SERVER_URL] (the server stand-in on this machine's
 * loopback); [setServerUrl] changes it at run time (tests point it at the stand-in they start).
 */
object Config {
    const val DEFAULT_SERVER_URL = "http://127.0.0.1:8787/"

    @Volatile
    private var serverUrl: String? = null

    /** The server's base URL, always ending with a slash. */
    @JvmStatic
    fun getServerUrl(): String =
        withSlash(serverUrl ?: System.getProperty("syrino.server.url") ?: DEFAULT_SERVER_URL)

    @JvmStatic
    fun setServerUrl(url: String?) {
        serverUrl = url?.let { withSlash(it) }
    }

    /**
     * The GIF search service's base URL (Tenor's v2 API): the system property `syrino.gif.url`, else
     * the server's `tenor/v2/` (the stand-in answers it too).
     */
    @JvmStatic
    fun getGifServiceUrl(): String = withSlash(System.getProperty("syrino.gif.url") ?: getServerUrl() + "tenor/v2/")

    /** True when the `syrino.debug` system property is "true" (debug tools are shown). */
    @JvmStatic
    fun isDebug(): Boolean = System.getProperty("syrino.debug")?.toBoolean() ?: false

    /** Width of the display in pixels. */
    @JvmStatic
    @get:JvmName("screenWidthDeprecated")
    val screenWidthDeprecated: Int
        get() = MBApplication.context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenWidthDeprecated(): Int = screenWidthDeprecated

    @JvmStatic
    fun getScreenHeightDeprecated(): Int = MBApplication.context.resources.displayMetrics.heightPixels

    /** X of the middle of the display of [context], in pixels. */
    @JvmStatic
    fun getScreenHorizontalCenter(context: Context?): Int =
        (context ?: MBApplication.context).resources.displayMetrics.widthPixels / 2

    private fun withSlash(url: String) = if (url.endsWith("/")) url else "$url/"
}
