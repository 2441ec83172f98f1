package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Which occurrence of a recurring event a calendar link asks to show: [instanceIndex] in the
 * event's instances; -1 (the default) asks for none.
 */
open class RtaCalendarData : Serializable {
    @SerializedName("instance_index")
    var instanceIndex: Int = -1

    fun isEmpty(): Boolean = instanceIndex < 0

    fun isNotEmpty(): Boolean = !isEmpty()
}
