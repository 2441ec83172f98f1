/*
 * Holds one network (community) as Gson reads it from the server's JSON, each property filled from
 * the key in its SerializedName annotation. The class has only property initializers, so Gson can
 * build it through its no-argument constructor, and any key the JSON lacks keeps the default given
 * here: empty strings and lists, zero, false, new ThemeData and MembershipData objects, and fixed
 * words for the silo names. The only logic is isValid, which judges a network by its id alone.
 */
package com.syrino.android.data.json.space

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.AmbassadorLevelData
import com.syrino.android.data.json.MembershipData
import com.syrino.android.data.json.ThemeData
import java.io.Serializable

/** A network (community) as the server sends it, with its settings and switches. */
open class NetworkData : Serializable {
    @SerializedName("id")
    var id: Long = 0L

    @SerializedName("name")
    var name: String = ""

    @SerializedName("subtitle")
    var subtitle: String = ""

    @SerializedName("description")
    var description: String = ""

    @SerializedName("avatar_url")
    var avatarUrl: String = ""

    @SerializedName("light_avatar_url")
    var lightAvatarUrl: String = ""

    @SerializedName("dark_avatar_url")
    var darkAvatarUrl: String = ""

    @SerializedName("created_at")
    var createdAt: String = ""

    @SerializedName("updated_at")
    var updatedAt: String = ""

    @SerializedName("last_activity_at")
    var lastActivityAt: String = ""

    @SerializedName("creator_id")
    var creatorId: Long = 0L

    @SerializedName("location")
    var location: String = ""

    @SerializedName("member_count")
    var memberCount: Int = 0

    @SerializedName("theme")
    var theme: ThemeData = ThemeData()

    @SerializedName("membership")
    var membership: MembershipData = MembershipData()

    @SerializedName("is_private")
    var isPrivate: Boolean = false

    @SerializedName("is_paid")
    var isPaid: Boolean = false

    @SerializedName("is_tax_inclusive")
    var isTaxInclusive: Boolean = false

    @SerializedName("features")
    var features: MutableList<String> = mutableListOf()

    @SerializedName("feature_flags")
    var featureFlags: MutableList<String> = mutableListOf()

    /**
     * These four names default to the words Space, Member, Host and Segment, which stay in use
     * whenever the server leaves the key out.
     */
    @SerializedName("space_silo_name")
    var spaceSiloName: String = "Space"

    @SerializedName("member_silo_name")
    var memberSiloName: String = "Member"

    @SerializedName("host_silo_name")
    var hostSiloName: String = "Host"

    @SerializedName("segment_silo_name")
    var segmentSiloName: String = "Segment"

    @SerializedName("is_sso")
    var isSso: Boolean = false

    @SerializedName("sso_mini_bio_locked")
    var ssoMiniBioLocked: Boolean = false

    @SerializedName("sso_avatar_locked")
    var ssoAvatarLocked: Boolean = false

    @SerializedName("sso_use_internal_browser")
    var ssoUseInternalBrowser: Boolean = false

    @SerializedName("sso_registration_url")
    var ssoRegistrationUrl: String = ""

    @SerializedName("sso_authentication_url")
    var ssoAuthenticationUrl: String = ""

    @SerializedName("can_purchase_digital_plans")
    var canPurchaseDigitalPlans: Boolean = false

    /**
     * Unlike the other switches here, this one defaults to true, so a response without
     * can_upload_videos allows video uploads.
     */
    @SerializedName("can_upload_videos")
    var canUploadVideos: Boolean = true

    @SerializedName("can_upgrade_billing_plan")
    var canUpgradeBillingPlan: Boolean = false

    @SerializedName("has_bundles")
    var hasBundles: Boolean = false

    @SerializedName("has_private_custom_fields")
    var hasPrivateCustomFields: Boolean = false

    @SerializedName("is_member_management_approved")
    var isMemberManagementApproved: Boolean = false

    /**
     * Stays 0 when the key is absent.
     */
    @SerializedName("badge_custom_field_id")
    var badgeCustomFieldId: Long = 0L

    @SerializedName("manage_zoom_url")
    var manageZoomUrl: String = ""

    @SerializedName("external_terms_url")
    var externalTermsUrl: String = ""

    @SerializedName("company_url")
    var companyUrl: String = ""

    @SerializedName("ambassador_levels")
    var ambassadorLevels: MutableList<AmbassadorLevelData> = mutableListOf()

    @SerializedName("custom_links")
    var customLinks: MutableList<CustomLinkData> = mutableListOf()

    // region nav: the spaces and their collections, sent when the network is fetched in full
    @SerializedName("spaces")
    var spaces: MutableList<com.syrino.android.features.midetec.data.SolmeBexData> = mutableListOf()

    /**
     * Like spaces above, an absent key leaves this list empty rather than null, so callers can
     * iterate it without a check.
     */
    @SerializedName("collections")
    var collections: MutableList<com.syrino.android.features.midetec.data.SolmeBexCollectionData> = mutableListOf()
    // endregion

    val avatarURL: String get() = avatarUrl
    /**
     * A network is valid only with a positive id: one built by default or parsed from JSON without
     * an id keeps 0 and reports false, as does a negative id.
     */
    fun isValid(): Boolean = id > 0L
}
