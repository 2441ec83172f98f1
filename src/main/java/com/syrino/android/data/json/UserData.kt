package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The signed-in member: every field the member can read and change about themself. */
open class UserData : MemberData() {
    @SerializedName("time_zone")
    var timeZone: String = ""

    @SerializedName("new_user_token")
    var newUserToken: String = ""

    @SerializedName("is_new_user")
    var isNewUser: Boolean = false

    @SerializedName("location_data")
    var locationData: LocationData? = null

    @SerializedName("custom_landing_space_id")
    var customLandingSpaceId: Long = 0L

    @SerializedName("followed_member_ids")
    var followedMemberIds: MutableList<Long> = mutableListOf()

    @SerializedName("blacklisted_member_ids")
    var blacklistedMemberIds: MutableList<Long> = mutableListOf()

    @SerializedName("blacklisted_post_ids")
    var blacklistedPostIds: MutableList<Long> = mutableListOf()

    @SerializedName("notification_disabled_space_ids")
    var notificationDisabledSpaceIds: MutableList<Long> = mutableListOf()

    @SerializedName("solme_bex_member_ids")
    var solmeBexMemberIds: MutableList<Long> = mutableListOf()

    @SerializedName("solme_bex_host_ids")
    var solmeBexHostIds: MutableList<Long> = mutableListOf()

    @SerializedName("solme_bex_moderator_ids")
    var solmeBexModeratorIds: MutableList<Long> = mutableListOf()

    @SerializedName("commented_post_ids")
    var commentedPostIds: MutableList<Long> = mutableListOf()

    @SerializedName("answered_poll_ids")
    var answeredPollIds: MutableList<Long> = mutableListOf()

    @SerializedName("acquired_bundle_ids")
    var acquiredBundleIds: MutableList<Long> = mutableListOf()

    @SerializedName("pending_bundle_ids")
    var pendingBundleIds: MutableList<Long> = mutableListOf()

    @SerializedName("muted_space_chat_conversation_ids")
    var mutedSpaceChatConversationIds: MutableList<Long> = mutableListOf()

    @SerializedName("notification_settings")
    var notificationSettings: MutableMap<String, Boolean> = mutableMapOf()

    @SerializedName("personal_links")
    var personalLinks: MutableList<EmbeddedLinkData> = mutableListOf()

    @SerializedName("next_ambassador_level_id")
    var nextAmbassadorLevelId: Int = 0

    @SerializedName("ambassador_new_level_reached")
    var ambassadorNewLevelReached: Boolean = false

    @SerializedName("can_create")
    var canCreate: Boolean = false

    @SerializedName("can_network_invite")
    var canNetworkInvite: Boolean = false

    @SerializedName("has_active_apple_subscription")
    var hasActiveAppleSubscription: Boolean = false

    @SerializedName("is_past_due_subscription_apple")
    var isPastDueSubscriptionApple: Boolean = false

    @SerializedName("is_past_due_subscription")
    var isPastDueSubscription: Boolean = false

    @SerializedName("has_purchases_or_subscriptions")
    var hasPurchasesOrSubscriptions: Boolean = false

    @SerializedName("canceling_network_subscription_end_date")
    var cancelingNetworkSubscriptionEndDate: String = ""

    @SerializedName("needs_payment_authorization")
    var needsPaymentAuthorization: Boolean = false

    @SerializedName("used_intercom")
    var usedIntercom: Boolean = false

    @SerializedName("gif_autoplay")
    var gifAutoplay: Boolean = true

    @SerializedName("has_muted_once")
    var hasMutedOnce: Boolean = false

    @SerializedName("commercial_email_consent")
    var commercialEmailConsent: Boolean = false

    // region privacy consents
    @SerializedName("activity_email_consent")
    var activityEmailConsent: Boolean = false

    /** The member accepted the network's privacy policy for hosts. */
    @SerializedName("host_privacy_policy_accepted")
    var hostPrivacyPolicyAccepted: Boolean = false

    /** The member accepted the network's privacy policy for members. */
    @SerializedName("member_privacy_policy_accepted")
    var memberPrivacyPolicyAccepted: Boolean = false
    // endregion

    @SerializedName("sso_profile_url")
    var ssoProfileUrl: String = ""

    @SerializedName("show_welcome_checklist_detail")
    var showWelcomeChecklistDetail: Boolean = false

    @SerializedName("greeting_pending")
    var greetingPending: Boolean = false

    /** The page the greeting popup opens; empty when the network has none. */
    @SerializedName("greeting_popup_url")
    var greetingPopupUrl: String? = null

    /** Prompts the app still has to show this member, by name (e.g. "introduction"). */
    @SerializedName("flags")
    var flags: MutableList<String> = mutableListOf()

    /** This member's RSVP to each event, by event id. */
    @SerializedName("rsvps")
    var rsvpsMap: MutableMap<Long, com.syrino.android.features.events.api.RsvpResponse> = mutableMapOf()

    /** This member's RSVP to single occurrences of recurring events, by occurrence id. */
    @SerializedName("instance_rsvps")
    var rsvpsInstanceMap: MutableMap<Long, com.syrino.android.features.events.api.RsvpResponse> = mutableMapOf()

    /** True when this holds no member (never loaded). */
    @get:JvmName("isEmptyValue")
    val isEmpty: Boolean get() = id <= 0L

    /** The posts this member hid, by id, each true; writing to it changes [blacklistedPostIds]. */
    val blacklistedPostsMap: MutableMap<Long, Boolean> get() = IdFlagMap(blacklistedPostIds)

    /** A map view of a list of ids: an id is a key (true) while the list holds it. */
    private class IdFlagMap(private val ids: MutableList<Long>) : AbstractMutableMap<Long, Boolean>() {
        override val entries: MutableSet<MutableMap.MutableEntry<Long, Boolean>>
            get() = ids.distinct().mapTo(LinkedHashSet()) { java.util.AbstractMap.SimpleEntry(it, true) }

        override fun put(key: Long, value: Boolean): Boolean? {
            val before = if (key in ids) true else null
            ids.remove(key)
            if (value) ids.add(key)
            return before
        }

        override fun remove(key: Long): Boolean? = if (ids.remove(key)) true else null
    }
}
