/*
 * Extends the tiny member view with avatar variants, location, bio, dates, membership, segment,
 * referrer and enabled features. Every field starts at an empty default, so only referredByUser
 * needs a null check. The host, moderator and segment getters read through to the nested
 * membership and segment objects, and copy round-trips the object through Gson JSON to get a deep
 * copy.
 */
package com.syrino.android.data.json

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.space.SegmentData
import java.io.Serializable

/** A member as lists show them: names, avatar, location, role and segment. */
open class PersonThinData : PersonTinyData(), Serializable {
    @SerializedName("dark_avatar_url")
    var darkAvatarUrl: String = ""

    @SerializedName("background_image_url")
    var backgroundImageUrl: String = ""

    @SerializedName("canned_background_image_id")
    var cannedBackgroundImageId: String = ""

    @SerializedName("location")
    var location: String = ""

    @SerializedName("has_guessed_location")
    var hasGuessedLocation: Boolean = false

    @SerializedName("latitude")
    var latitude: Double = 0.0

    @SerializedName("longitude")
    var longitude: Double = 0.0

    @SerializedName("mini_bio")
    var miniBio: String = ""

    @SerializedName("created_at")
    var createdAt: String = ""

    @SerializedName("last_activity_at")
    var lastActivityAt: String = ""

    @SerializedName("membership")
    var membership: MembershipData = MembershipData()

    @SerializedName("segment")
    var segment: SegmentData = SegmentData()

    @SerializedName("referred_by_user")
    var referredByUser: PersonThinData? = null

    @SerializedName("enabled_features")
    var enabledFeatures: EnabledFeaturesData = EnabledFeaturesData()

    /** First name on one line and last name on the next. */
    val fullNameNewLine: String get() = listOf(firstName, lastName).filter { it.isNotBlank() }.joinToString("\n")
    /**
     * These read through to membership, whose role check ignores case.
     */
    val isHost: Boolean get() = membership.isHost
    val isModerator: Boolean get() = membership.isModerator
    val segmentId: Long get() = segment.id
    val segmentTitle: String get() = segment.title
    fun hasLocation(): Boolean = location.isNotBlank()
    /**
     * A segment counts as present when it has a positive id or a non-blank title; either one is
     * enough.
     */
    fun hasSegment(): Boolean = segment.id > 0L || segment.title.isNotBlank()
    /**
     * Valid means the server gave a positive id, since 0 is the unset default.
     */
    fun isValid(): Boolean = id > 0L
    /** A deep copy of this member's thin fields (a subclass copies as a PersonThinData). */
    fun copy(): PersonThinData = Gson().run { fromJson(toJson(this@PersonThinData), PersonThinData::class.java) }
}
