package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** What a network calls one kind of thing, in singular and plural ("Lesson" / "Lessons"). */
open class SiloData : Serializable {
    /** Which form of the name to take. */
    enum class SiloPart {
        SINGULAR,
        PLURAL
    }

    @SerializedName("singular")
    var singular: String = ""

    @SerializedName("plural")
    var plural: String = ""

    fun get(part: SiloPart): String = when (part) {
        SiloPart.SINGULAR -> singular
        SiloPart.PLURAL -> plural
    }
}
