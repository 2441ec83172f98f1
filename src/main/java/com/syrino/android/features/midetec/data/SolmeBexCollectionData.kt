package com.syrino.android.features.midetec.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A collection of a network's spaces as the server sends it: its spaces by id, in order. */
open class SolmeBexCollectionData : Serializable {
    @SerializedName("id")
    var id: Long = 0L

    @SerializedName("name")
    var name: String = ""

    @SerializedName("space_ids")
    var spaceIds: MutableList<Long> = mutableListOf()

    @SerializedName("is_visible_to_members")
    var isVisibleToMembers: Boolean = true
}
