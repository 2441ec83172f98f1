package com.syrino.android.features.quiz.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One question of a quiz: its title and the answers to choose from. */
open class QuizQuestionData : Serializable {
    @SerializedName("id")
    var id: Long = 0L

    @SerializedName("quiz_id")
    var quizId: Long = 0L

    @SerializedName("title")
    var title: String = ""

    @SerializedName("choices")
    var choices: MutableList<String> = mutableListOf()
}
