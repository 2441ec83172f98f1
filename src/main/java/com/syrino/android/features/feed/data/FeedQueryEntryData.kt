package com.syrino.android.features.feed.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One filter or sort a space's feed offers: its id and the name shown beside its check box. */
class FeedQueryEntryData : Serializable {
    @SerializedName("id")
    var id: Long = 0L

    @SerializedName("name")
    var name: String = ""
}
