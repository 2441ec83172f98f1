package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A place: its display name and coordinates. */
open class LocationData : Serializable {
    @SerializedName("id")
    var id: Long = 0L

    @SerializedName("name")
    var name: String = ""

    @SerializedName("full_name")
    var fullName: String = ""

    @SerializedName("latitude")
    var latitude: Double = 0.0

    @SerializedName("longitude")
    var longitude: Double = 0.0

    @SerializedName("gmt_offset")
    var gmtOffset: Int = 0

    @SerializedName("member_count")
    var memberCount: Int = 0

    /** The text shown for the place: its full name, else its name. */
    /** The place's full name (its short name when it has none); setting it sets the full name. */
    var location: String
        get() = fullName.ifBlank { name }
        set(value) { fullName = value }

    /** A key telling places apart in pickers: id and name. */
    val uniqueKey: String get() = "$id:$location"

    fun isValid(): Boolean = name.isNotBlank() || latitude != 0.0 || longitude != 0.0
}
