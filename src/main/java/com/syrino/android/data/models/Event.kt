package com.syrino.android.data.models

import com.syrino.android.data.json.EventData
import java.io.Serializable

/** An event as profile and event lists show it, read from its [data]. */
class Event(val data: EventData) : Serializable {
    val id: Long get() = data.id
    val title: String get() = data.title
    val startsAt: String get() = data.startsAt
    val endsAt: String get() = data.endsAt
    val location: String get() = data.location
    val imageUrl: String get() = data.imageUrl

    fun isValid(): Boolean = data.isValid()
}
