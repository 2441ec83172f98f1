package com.syrino.android.features.ai.json.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** An AI completion answered yes or no. */
class AiChatBooleanData : Serializable {
    @SerializedName("response")
    var response: Boolean = false
}

/** An AI completion answered as text. */
class AiChatTextData : Serializable {
    @SerializedName("text")
    var text: String = ""
}

/** An AI completion answered as a list of text items. */
class AiChatArrayData : Serializable {
    @SerializedName("items")
    var items: List<AiChatTextData> = emptyList()
}
