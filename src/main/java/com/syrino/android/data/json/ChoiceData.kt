package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One choice of a poll. */
open class ChoiceData : Serializable {
    @SerializedName("id")
    var id: Long = 0L

    @SerializedName("text")
    var text: String = ""

    @SerializedName("votes_count")
    var votesCount: Int = 0

    @SerializedName("position")
    var position: Int = 0

    /** The choice's point on a scale poll, sent back with a vote; null for plain choices. */
    @SerializedName("value")
    var value: String? = null
}
