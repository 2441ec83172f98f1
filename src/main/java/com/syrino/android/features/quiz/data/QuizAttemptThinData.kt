package com.syrino.android.features.quiz.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The short form of a member's latest quiz attempt: whether a host force-canceled it. */
open class QuizAttemptThinData : Serializable {
    @SerializedName("is_force_canceled")
    var isForceCanceled: Boolean = false
}
