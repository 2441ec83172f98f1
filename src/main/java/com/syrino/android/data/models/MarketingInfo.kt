package com.syrino.android.data.models

import org.json.JSONObject

/**
 * Where the member came from: the campaign parameters of the link that opened the app, kept for
 * sign-up.
 */
class MarketingInfo private constructor() {
    var channel: String? = null
        private set
    var campaign: String? = null
        private set
    var feature: String? = null
        private set
    var referringLink: String? = null
        private set

    /** Keeps the campaign fields of a link's parameters (those it carries). */
    fun handleBranchIOParams(params: JSONObject) {
        params.optString("~channel").takeIf { it.isNotEmpty() }?.let { channel = it }
        params.optString("~campaign").takeIf { it.isNotEmpty() }?.let { campaign = it }
        params.optString("~feature").takeIf { it.isNotEmpty() }?.let { feature = it }
        params.optString("~referring_link").takeIf { it.isNotEmpty() }?.let { referringLink = it }
    }

    companion object {
        private val instance = MarketingInfo()

        @JvmStatic
        fun getInstance(): MarketingInfo = instance
    }
}
