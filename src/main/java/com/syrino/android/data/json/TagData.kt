package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A label on a post or a member. */
open class TagData : Serializable {
    @SerializedName("id")
    var id: Long = 0L

    @SerializedName("name")
    var name: String = ""

    @SerializedName("space_id")
    var spaceId: Long = 0L

    /** The avatar of the space the tag names. */
    @SerializedName("avatar_url")
    var avatarUrl: String = ""
}
