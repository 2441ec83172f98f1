package com.syrino.android.features.welcomechecklist.models.json.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A suggested next step of the welcome checklist: its text and the link it opens. */
open class SuggestionData : Serializable {
    @SerializedName("id")
    var id: Long = 0L

    @SerializedName("title")
    var title: String = ""

    @SerializedName("action_url")
    var actionUrl: String = ""
}
