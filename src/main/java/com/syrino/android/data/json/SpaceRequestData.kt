package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A member's request to join (or be invited to) a space, as the server keeps it. */
open class SpaceRequestData : Serializable {
    @SerializedName("id")
    var id: Long = -1L

    @SerializedName("space_id")
    var spaceId: Long = -1L

    @SerializedName("user_id")
    var userId: Long = -1L

    /** "pending", "approved" or "rejected". */
    @SerializedName("status")
    var status: String = ""

    val isPending: Boolean get() = status == "pending"
}
