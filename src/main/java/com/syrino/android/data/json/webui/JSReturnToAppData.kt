package com.syrino.android.data.json.webui

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A web page's request to leave it: back, forward to a deep [link], or back with [data]. */
open class JSReturnToAppData : Serializable {
    @SerializedName("link")
    var link: String? = null

    @SerializedName("data")
    var data: JsonElement? = null

    fun isEmpty(): Boolean = !isLink() && !isData()

    fun isLink(): Boolean = !link.isNullOrBlank()

    fun isData(): Boolean = data != null && data?.isJsonNull == false

    fun asLink(): String = link.orEmpty()

    /** [data] as JSON text. */
    fun asDataJson(): String = data?.toString().orEmpty()
}
