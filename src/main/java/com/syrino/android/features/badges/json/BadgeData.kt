package com.syrino.android.features.badges.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A badge members earn: its name, picture and what earns it; [awardedAt] when the member has it. */
open class BadgeData : Serializable {
    @SerializedName("id")
    var id: Long = 0L

    @SerializedName("name")
    var name: String = ""

    @SerializedName("description")
    var description: String = ""

    @SerializedName("image_url")
    var imageUrl: String = ""

    @SerializedName("awarded_at")
    var awardedAt: String? = null

    /** Whether the signed-in member has earned it. */
    val isAwarded: Boolean get() = !awardedAt.isNullOrBlank()
}
