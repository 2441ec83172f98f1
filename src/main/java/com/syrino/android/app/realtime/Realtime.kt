package com.syrino.android.app.realtime

import com.syrino.android.app.managers.AppSession

/**
 * The realtime client's shared pieces. Channel authorization goes to the server's `pusher/auth`
 * with the same headers the app's own requests carry ([getHeaders]). The realtime events
 * themselves are read by polling clients (see ChatRealtime) fed by the server stand-in.
 */
object Realtime {
    /** The headers that authorize a channel subscription for the holder of [token]. */
    @JvmStatic
    fun getHeaders(token: String): Map<String, String> {
        val headers = linkedMapOf("Authorization" to "Bearer $token", "Accept" to "application/json")
        AppSession.currentNetworkIdOrNull()?.let { headers["X-Network-Id"] = it.toString() }
        return headers
    }
}
