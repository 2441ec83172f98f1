package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One screening (request-access) question a network asks before letting a member in. */
class RequestAccessQuestionData : Serializable {
    @SerializedName("id") var id: Long = 0L
    @SerializedName("question") var question: String = ""
    @SerializedName("required") var isRequired: Boolean = false
    /** The member's answer so far, when the server has one. */
    @SerializedName("answer") var answer: String? = null
}
