/*
 * Holds one member segment of a network as Gson reads it, each property taken from its
 * SerializedName key and left at its default when the key is missing; isNotEmpty and isEmpty judge
 * a segment by its id alone.
 */
package com.syrino.android.data.json.space

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.ThemeData
import com.syrino.android.features.customfields.constants.CustomFieldResponseType
import java.io.Serializable

/** A member segment (a category such as a profession) of a network. */
open class SegmentData : Serializable {
    @SerializedName("id")
    var id: Long = 0L

    @SerializedName("network_id")
    var networkId: Long = 0L

    @SerializedName("title")
    var title: String = ""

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

    @SerializedName("member_count")
    var memberCount: Int = 0

    @SerializedName("theme")
    var theme: ThemeData = ThemeData()

    /**
     * The only nullable field: null when the key is absent, and Gson also gives null for a value
     * that matches no constant.
     */
    @SerializedName("custom_field_response_type")
    var customFieldResponseType: CustomFieldResponseType? = null

    /** The same as avatarUrl, under the name the space models use. */
    val avatarURL: String get() = avatarUrl
    /**
     * An id of 0 (the default) or below makes a segment empty; isEmpty is the exact negation.
     */
    fun isNotEmpty(): Boolean = id > 0L
    fun isEmpty(): Boolean = !isNotEmpty()
}
