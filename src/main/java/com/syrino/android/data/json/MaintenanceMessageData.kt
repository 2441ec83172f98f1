package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The text the server shows while it is under maintenance. */
open class MaintenanceMessageData : Serializable {
    @SerializedName("message")
    var message: String = ""
}
