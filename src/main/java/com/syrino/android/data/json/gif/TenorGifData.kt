package com.syrino.android.data.json.gif

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A page of GIFs from Tenor's search: the results and the position of the next page. */
open class TenorGifData : Serializable {
    @SerializedName("results")
    var results: MutableList<GifData> = mutableListOf()

    @SerializedName("next")
    var next: String = ""
}
