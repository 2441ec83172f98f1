package com.syrino.android.features.midetec.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A space of a network as a member's profile lists it: its name, picture, collection and the member's role there. */
open class SolmeBexMicroWithRoleData : Serializable {
    @SerializedName("id")
    var id: Long = 0L

    @SerializedName("name")
    var name: String = ""

    @SerializedName("avatar_url")
    var avatarUrl: String = ""

    /** The collection (group of spaces) the space is listed under. */
    @SerializedName("collection_id")
    var collectionId: Long = 0L

    /** The member's role in the space: "host", "moderator" or "member". */
    @SerializedName("role")
    var role: String = ""

    val isHost: Boolean get() = role.equals("host", true)
    val isModerator: Boolean get() = role.equals("moderator", true)
}
