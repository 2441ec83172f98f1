package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A prompt card the feed shows (profile prompts, advertisements): its kind, texts and link. */
open class PromptData : Serializable {
    @SerializedName("id")
    var id: String = ""

    @SerializedName("type")
    var type: String = ""

    @SerializedName("title")
    var title: String = ""

    @SerializedName("subtitle")
    var subtitle: String = ""

    @SerializedName("link")
    var link: String = ""

    @SerializedName("image_url")
    var imageUrl: String = ""

    @SerializedName("advertisement_id")
    var advertisementId: Long = 0L

    @SerializedName("is_complete")
    var isComplete: Boolean = false
}
