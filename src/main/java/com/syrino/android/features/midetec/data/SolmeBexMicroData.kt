package com.syrino.android.features.midetec.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The few fields of a SolmeBex micro space that a badge leading to it needs. */
open class SolmeBexMicroData : Serializable {
    @SerializedName("id")
    var id: Long = 0L

    @SerializedName("name")
    var name: String = ""

    @SerializedName("avatar_url")
    var avatarUrl: String = ""
}
