package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** What the server gives to add an event to the device's calendar. */
open class EventExportData : Serializable {
    @SerializedName("title")
    var title: String = ""

    @SerializedName("description")
    var description: String = ""

    @SerializedName("location")
    var location: String = ""

    @SerializedName("starts_at")
    var startsAt: String = ""

    @SerializedName("ends_at")
    var endsAt: String = ""

    @SerializedName("url")
    var url: String = ""
}
