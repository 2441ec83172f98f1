package com.syrino.android.data.json.space

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.MemberData
import java.io.Serializable

/** A group of members the server made (for example, members near one place). */
open class GeneratedSegmentData : Serializable {
    @SerializedName("id")
    var id: Long = 0L

    @SerializedName("name")
    var name: String = ""

    @SerializedName("members")
    var members: MutableList<MemberData> = mutableListOf()
}
