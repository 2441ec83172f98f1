package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The answer the server records when a member votes in a poll. */
open class AnswerData : Serializable {
    @SerializedName("id")
    var id: Long = 0L

    @SerializedName("post_id")
    var postId: Long = 0L

    @SerializedName("choice_id")
    var choiceId: Long = 0L

    @SerializedName("choice_ids")
    var choiceIds: MutableList<Long> = mutableListOf()

    /** The chosen answer as counted once this answer is in (its votes and whether it is selected). */
    @SerializedName("choice")
    var choice: ChoiceData = ChoiceData()

    @SerializedName("text")
    var text: String = ""

    @SerializedName("created_at")
    var createdAt: String = ""

    /** For a quiz question's answer: the attempt it belongs to, as saved so far. */
    @SerializedName("quiz_attempt")
    var quizAttempt: com.syrino.android.features.quiz.data.QuizAttemptData? = null
}
