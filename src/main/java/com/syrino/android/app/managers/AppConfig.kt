package com.syrino.android.app.managers

import com.syrino.android.models.utils.SharedPrefUtil
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.AppConfigData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.presenters.utils.JsonConverter
import timber.log.Timber

/**
 * The server configuration (links, limits, the primary network) loaded at start, the
 * application token, and the networks this device has joined. Values missing from the
 * configuration fall back to built-in defaults.
 */
object AppConfig {
    private const val PREF_APP_TOKEN = "pref_app_token"
    private const val PREF_SAVED_NETWORKS = "pref_saved_networks"

    @Volatile
    private var values: JsonObject = JsonObject()

    private val savedNetworks = LinkedHashMap<Long, Network>()

    /** The application token sent when no member is signed in (kept in the preferences only, so it never outlives them). */
    @JvmStatic
    val appToken: String
        get() = SharedPrefUtil.getString(PREF_APP_TOKEN, "")

    @JvmStatic
    fun setupToken(token: String) {
        SharedPrefUtil.putString(PREF_APP_TOKEN, token)
    }

    /** Keeps [data] as the configuration and tells [callback] with a successful [AppConfigResult]. */
    @JvmStatic
    fun handleConfigSuccess(callback: MNConsumer<in AppConfigResult>?, data: AppConfigData) {
        load(data)
        Timber.d("Configuration loaded")
        MNCallback.safeInvoke(callback, AppConfigResult.success())
    }

    @JvmStatic
    fun handleConfigFailure(callback: MNConsumer<in AppConfigResult>?, error: CommandError) {
        Timber.w("Configuration failed: %s", error.message)
        MNCallback.safeInvoke(callback, AppConfigResult.failure(error))
    }

    /** Replaces the configuration with [data]. */
    @JvmStatic
    fun load(data: AppConfigData) {
        values = (JsonConverter.toJsonTree(data) as? JsonObject) ?: JsonObject()
        primaryNetworkValue = null
    }

    // region primary and saved networks

    private var primaryNetworkValue: Network? = null

    /** The network this build opens; from the configuration's `primary_network`. */
    @JvmStatic
    @get:JvmName("primaryNetwork")
    val primaryNetwork: Network
        get() = getPrimaryNetwork()

    @JvmStatic
    fun getPrimaryNetwork(): Network {
        primaryNetworkValue?.let { return it }
        val element = values.get("primary_network") ?: values.get("network")
        val data = if (element != null && element.isJsonObject) JsonConverter.gson.fromJson(element, NetworkData::class.java) else NetworkData()
        return Network.from(data).also { primaryNetworkValue = it }
    }

    /** Remembers [network] as one this device has joined (kept across starts by id). */
    @JvmStatic
    fun injectSavedNetwork(network: Network) {
        synchronized(savedNetworks) {
            savedNetworks[network.id] = network
            savedIds().also { it.add(network.id) }.let { store(it) }
        }
    }

    @JvmStatic
    fun hasSavedNetwork(networkId: Long): Boolean = savedIds().contains(networkId)

    @JvmStatic
    fun getSavedNetworksCount(): Int = savedIds().size

    /** The saved network with [networkId] when it was injected since the start. */
    @JvmStatic
    fun getSavedNetwork(networkId: Long): Network? = synchronized(savedNetworks) { savedNetworks[networkId] }

    @JvmStatic
    fun removeSavedNetwork(networkId: Long) {
        synchronized(savedNetworks) {
            savedNetworks.remove(networkId)
            savedIds().also { it.remove(networkId) }.let { store(it) }
        }
    }

    /** The ids of the networks this device has joined, oldest first (nav). */
    @JvmStatic
    fun getSavedNetworkIds(): List<Long> = savedIds().toList()

    private fun savedIds(): LinkedHashSet<Long> =
        SharedPrefUtil.getString(PREF_SAVED_NETWORKS, "").split(",").mapNotNullTo(LinkedHashSet()) { it.trim().toLongOrNull() }

    private fun store(ids: Set<Long>) = SharedPrefUtil.putString(PREF_SAVED_NETWORKS, ids.joinToString(","))

    /** Push notifications are not set up here; logged only. */
    @JvmStatic
    fun unregisterInstallationChannel() {
        Timber.d("Unregistering installation channel")
    }

    // endregion

    // region links and limits

    @JvmStatic @get:JvmName("helpPageLink") val helpPageLink: String get() = string("help_page_link", "https://help.syrino.com/")
    @JvmStatic @get:JvmName("privacyPolicyLink") val privacyPolicyLink: String get() = string("privacy_policy_link", "https://syrino.com/privacy")
    @JvmStatic @get:JvmName("termsOfUseLink") val termsOfUseLink: String get() = string("terms_of_use_link", "https://syrino.com/terms")
    @JvmStatic @get:JvmName("reportProblemLink") val reportProblemLink: String get() = string("report_problem_link", "https://help.syrino.com/report")
    @JvmStatic @get:JvmName("subscriptionAppleManageLink") val subscriptionAppleManageLink: String get() = string("subscription_apple_manage_link", "https://apps.apple.com/account/subscriptions")
    @JvmStatic @get:JvmName("highlightedHashtagPageSize") val highlightedHashtagPageSize: Int get() = int("highlighted_hashtag_page_size", 10)

    @JvmStatic fun getHelpPageLink(): String = helpPageLink
    @JvmStatic fun getPrivacyPolicyLink(): String = privacyPolicyLink
    @JvmStatic fun getTermsOfUseLink(): String = termsOfUseLink
    @JvmStatic fun getReportProblemLink(): String = reportProblemLink
    @JvmStatic fun getSubscriptionAppleManageLink(): String = subscriptionAppleManageLink
    @JvmStatic fun getHighlightedHashtagPageSize(): Int = highlightedHashtagPageSize

    @JvmStatic val createNetworkThroughInAppBrowser: Boolean get() = bool("create_network_through_in_app_browser", false)
    @JvmStatic val createNetworkLink: String get() = string("create_network_link", "")

    @JvmStatic fun getMaxPersonalLinks(): Int = int("max_personal_links", 5)
    @JvmStatic fun getMaximumFileSize(): Long = long("maximum_file_size", 50L * 1024 * 1024)
    @JvmStatic fun getMaximumVideoSize(): Long = long("maximum_video_size", 500L * 1024 * 1024)
    @JvmStatic fun getMaximumLiveTitleLength(): Int = int("maximum_live_title_length", 80)
    @JvmStatic fun getLastSeenFeedIdsCap(): Int = int("last_seen_feed_ids_cap", 50)

    /** The calendar feed of the current member: [webcal] for a calendar app, else https. */
    @JvmStatic
    fun getSyncCalendarLinkForUser(webcal: Boolean): String {
        val link = Config.getServerUrl() + "networks/" + (AppSession.currentNetworkIdOrNull() ?: 0) +
            "/calendar.ics?token=" + AppSession.getUserToken()
        return if (webcal) link.replaceFirst(Regex("^https?://"), "webcal://") else link
    }

    private fun element(key: String): JsonElement? = values.get(key)?.takeIf { it.isJsonPrimitive }
    private fun string(key: String, fallback: String) = element(key)?.asString?.takeIf { it.isNotBlank() } ?: fallback
    private fun int(key: String, fallback: Int) = element(key)?.let { runCatching { it.asInt }.getOrNull() } ?: fallback
    private fun long(key: String, fallback: Long) = element(key)?.let { runCatching { it.asLong }.getOrNull() } ?: fallback
    private fun bool(key: String, fallback: Boolean) = element(key)?.let { runCatching { it.asBoolean }.getOrNull() } ?: fallback

    // endregion
}
