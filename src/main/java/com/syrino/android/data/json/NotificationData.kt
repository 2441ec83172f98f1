package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One notification of the member: what happened ([text]), where it leads ([link]), whether it was read. */
open class NotificationData : Serializable {
    @SerializedName("id")
    var id: Long = 0L

    @SerializedName("text")
    var text: String = ""

    @SerializedName("link")
    var link: String = ""

    @SerializedName("image_url")
    var imageUrl: String = ""

    @SerializedName("is_read")
    var isRead: Boolean = false

    @SerializedName("created_at")
    var createdAt: String = ""
}
