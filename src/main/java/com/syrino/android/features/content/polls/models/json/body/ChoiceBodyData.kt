package com.syrino.android.features.content.polls.models.json.body

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The body of a poll vote: the chosen choice [id] and, for scale polls, its [value]. */
class ChoiceBodyData : Serializable {
    @SerializedName("choice_id")
    var id: Long = 0L

    @SerializedName("value")
    var value: String? = null
}
