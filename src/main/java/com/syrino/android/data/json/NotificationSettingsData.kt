package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One notification switch of the settings: which space or kind it is for, its label and state. */
open class NotificationSettingsData : Serializable {
    /** The space id (as text) or the setting's key. */
    @SerializedName("id")
    var id: String = ""

    @SerializedName("label")
    var label: String = ""

    @SerializedName("value")
    var value: Boolean = true

    /** The line under the label saying what the switch covers; empty when none. */
    @SerializedName("description")
    var description: String = ""
}
