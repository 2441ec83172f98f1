package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** An announcement of the network to its members: a [title], a [body] and an optional [link]. */
open class AnnouncementData : Serializable {
    @SerializedName("id")
    var id: Long = 0L

    @SerializedName("title")
    var title: String = ""

    @SerializedName("body")
    var body: String = ""

    @SerializedName("link")
    var link: String = ""

    /** Who wrote it. */
    @SerializedName("creator")
    var creator: MemberData = MemberData()

    @SerializedName("created_at")
    var createdAt: String = ""
}
