/*
 * Holds the app settings the server sends before sign-in, read by Gson through each field's
 * @SerializedName key. Every field starts with a default. When the answer leaves a key out, Gson
 * keeps that default, because it builds the object through the class's no-argument constructor.
 * Only primaryNetwork may be null.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.space.NetworkData
import java.io.Serializable

/** The app settings the server hands out before sign-in (links, limits, the primary network). */
open class AppConfigData : Serializable {
    @SerializedName("primary_network")
    var primaryNetwork: NetworkData? = null

    @SerializedName("minimum_version")
    var minimumVersion: String = ""

    @SerializedName("latest_version")
    var latestVersion: String = ""

    /**
     * The link fields default to fixed public addresses, so each still holds a usable link when
     * the config leaves it out.
     */
    @SerializedName("help_page_link")
    var helpPageLink: String = "https://help.syrino.com/"

    @SerializedName("privacy_policy_link")
    var privacyPolicyLink: String = "https://syrino.com/privacy"

    @SerializedName("terms_of_use_link")
    var termsOfUseLink: String = "https://syrino.com/terms"

    @SerializedName("report_problem_link")
    var reportProblemLink: String = "https://help.syrino.com/report"

    @SerializedName("subscription_apple_manage_link")
    var subscriptionAppleManageLink: String = "https://apps.apple.com/account/subscriptions"

    @SerializedName("highlighted_hashtag_page_size")
    var highlightedHashtagPageSize: Int = 10

    @SerializedName("create_network_through_in_app_browser")
    var createNetworkThroughInAppBrowser: Boolean = false

    @SerializedName("create_network_link")
    var createNetworkLink: String = ""

    @SerializedName("max_personal_links")
    var maxPersonalLinks: Int = 5

    /**
     * The default 52428800 equals 50 × 1024 × 1024, and maximumVideoSize's default of 524288000 is
     * ten times that.
     */
    @SerializedName("maximum_file_size")
    var maximumFileSize: Long = 52428800L

    @SerializedName("maximum_video_size")
    var maximumVideoSize: Long = 524288000L

    @SerializedName("maximum_live_title_length")
    var maximumLiveTitleLength: Int = 80

    @SerializedName("last_seen_feed_ids_cap")
    var lastSeenFeedIdsCap: Int = 50

    @SerializedName("maintenance_message")
    var maintenanceMessage: String = ""
}
