package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The smallest view of a member: id and names. */
open class PersonTinyData : Serializable {
    @SerializedName("id")
    @JvmField
    var id: Long = 0L

    @SerializedName("first_name")
    var firstName: String = ""

    @SerializedName("last_name")
    var lastName: String = ""

    @SerializedName("name")
    var name: String = ""

    @SerializedName("avatar_url")
    var avatarUrl: String = ""

    /** First and last name joined by a space (blank parts left out). */
    val fullName: String get() = listOf(firstName, lastName).filter { it.isNotBlank() }.joinToString(" ")
}
