package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A space's brand colours as hex strings ("#RRGGBB"); empty means the app's default. */
open class ThemeData : Serializable {
    @SerializedName("button_color")
    var buttonColor: String = ""

    @SerializedName("link_color")
    var linkColor: String = ""

    @SerializedName("text_on_button_color")
    var textOnButtonColor: String = ""

    @SerializedName("header_color")
    var headerColor: String = ""

    @SerializedName("background_color")
    var backgroundColor: String = ""

    @SerializedName("dark_button_color")
    var darkButtonColor: String = ""

    @SerializedName("dark_link_color")
    var darkLinkColor: String = ""

    /** True when the server gave no colour at all. */
    fun isEmpty(): Boolean = buttonColor.isEmpty() && linkColor.isEmpty() && textOnButtonColor.isEmpty()
}
