package com.syrino.android.features.live.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.MembershipData
import com.syrino.android.data.json.ThemeData
import java.io.Serializable

/** A live space (a live broadcast room) as the server sends it ("type": "LiveSpace"). */
open class LiveSpaceData : Serializable {
    @SerializedName("id")
    var id: Long = 0L

    @SerializedName("network_id")
    var networkId: Long = 0L

    /** The space the broadcast belongs to; 0 when it runs in the network itself. */
    @SerializedName("parent_space_id")
    var parentSpaceId: Long = 0L

    @SerializedName("name")
    var name: String = ""

    @SerializedName("description")
    var description: String = ""

    @SerializedName("avatar_url")
    var avatarUrl: String = ""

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

    @SerializedName("is_public")
    var isPublic: Boolean = true

    @SerializedName("membership")
    var membership: MembershipData? = null

    @SerializedName("theme")
    var theme: ThemeData = ThemeData()

    @SerializedName("is_transmitting")
    var isTransmitting: Boolean = false

    @SerializedName("is_recording")
    var isRecording: Boolean = false

    /** Members watching or on stage now. */
    @SerializedName("attendee_count")
    var attendeeCount: Int = 0

    @SerializedName("viewer_count")
    var viewerCount: Int = 0

    /** How many more speakers the hosts may invite. */
    @SerializedName("remaining_invites")
    var remainingInvites: Int = 0

    // region space header preview
    /** The stream's address. */
    @SerializedName("url")
    var url: String = ""

    /** The stream's width over its height. */
    @SerializedName("aspect_ratio")
    var aspectRatio: Float = 16f / 9f

    /** The space the broadcast runs in; null when the server left it out. */
    @SerializedName("parent_tag")
    var parentTag: com.syrino.android.data.json.TagData? = null

    /** The first viewers. */
    @SerializedName("viewers")
    var viewers: MutableList<com.syrino.android.data.json.PersonThinData> = mutableListOf()
    // endregion

    @SerializedName("feature_flags")
    var featureFlags: MutableList<String> = mutableListOf()
}
