package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The pass of an event held elsewhere: the page where the member gets in. */
open class EventPassData : Serializable {
    @SerializedName("external_event_link")
    var externalEventLink: String = ""
}
