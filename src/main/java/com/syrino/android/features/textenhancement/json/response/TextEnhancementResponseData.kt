package com.syrino.android.features.textenhancement.json.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A text the server rewrote (text enhancement). */
class TextEnhancementResponseData : Serializable {
    @SerializedName("text")
    var text: String = ""
}
