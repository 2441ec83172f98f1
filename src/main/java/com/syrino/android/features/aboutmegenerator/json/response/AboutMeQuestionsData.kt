package com.syrino.android.features.aboutmegenerator.json.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The About Me assistant's questions as the server sends them. */
class AboutMeQuestionsData : Serializable {
    @SerializedName("questions")
    var questions: List<AboutMeQuestionData> = emptyList()
}

/** One About Me question: [key] names it in the answers sent back, [text] is what the member reads. */
class AboutMeQuestionData : Serializable {
    @SerializedName("key")
    var key: String = ""

    @SerializedName("text")
    var text: String = ""

    @SerializedName("placeholder")
    var placeholder: String = ""
}
