package com.syrino.android.data.json.webui

import com.google.gson.annotations.SerializedName
import com.syrino.android.R
import java.io.Serializable

/** A web page's request to change the header's right button: a text or an icon, and enabled. */
open class JSHeaderButtonData : Serializable {
    @SerializedName("text")
    var text: String? = null

    /** The icon's name: "close", "check", "back" or "forward". */
    @SerializedName("icon")
    var icon: String? = null

    @SerializedName("enabled")
    var isEnabled: Boolean = true

    fun hasTextUpdate(): Boolean = !text.isNullOrBlank()

    fun hasIconUpdate(): Boolean = !icon.isNullOrBlank()

    /** The drawable of [icon]; a placeholder for a name it does not know. */
    fun getIconResource(): Int = when (icon) {
        "close" -> R.drawable.close_24
        "check" -> R.drawable.check_circle_fill_16
        "back" -> R.drawable.chevron_back_24
        "forward" -> R.drawable.chevron_forward_24
        else -> R.drawable.placeholder
    }
}
