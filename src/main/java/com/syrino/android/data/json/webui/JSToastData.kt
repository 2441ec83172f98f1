package com.syrino.android.data.json.webui

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A web page's request to show a toast: its [message] and [type] ("success", "error", "info"…). */
class JSToastData : Serializable {
    @SerializedName("message")
    var message: String = ""

    @SerializedName("type")
    var type: String? = null
}
