package com.syrino.android.data.json.webui

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One item of a menu a web page asks for: its id (sent back when clicked) and its text. */
open class JSMenuItemData : Serializable {
    @SerializedName("id")
    var id: String = ""

    @SerializedName("text")
    var text: String = ""
}
