package com.syrino.android.features.midetec.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.MembershipData
import com.syrino.android.data.json.ThemeData
import java.io.Serializable

/** A space of a network as the server sends it ("type": "SolmeBex"). */
open class SolmeBexData : Serializable {
    @SerializedName("id")
    var id: Long = 0L

    @SerializedName("network_id")
    var networkId: Long = 0L

    @SerializedName("collection_id")
    var collectionId: Long = 0L

    @SerializedName("name")
    var name: String = ""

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

    @SerializedName("is_public")
    var isPublic: Boolean = true

    /** The current member's role here; empty role when they are not a member. */
    @SerializedName("membership")
    var membership: MembershipData? = null

    @SerializedName("theme")
    var theme: ThemeData = ThemeData()

    /** Names of the feature flags switched on for this space. */
    @SerializedName("feature_flags")
    var featureFlags: MutableList<String> = mutableListOf()

    /** Names of the features (screens) this space offers, e.g. "feed", "course". */
    @SerializedName("features")
    var features: MutableList<String> = mutableListOf()

    /** The member asked to join this space and the hosts have not answered yet. */
    @SerializedName("has_pending_invite_request")
    var hasPendingInviteRequest: Boolean = false
}
