package com.syrino.android.features.quiz.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One attempt of a member at a quiz: the answers given ([answers], one per question), how many
 * were right, and whether it was submitted.
 */
open class QuizAttemptData : Serializable {
    @SerializedName("id")
    var id: Long = 0L

    @SerializedName("quiz_id")
    var quizId: Long = 0L

    @SerializedName("member_id")
    var memberId: Long = 0L

    @SerializedName("attempt_number")
    var attemptNumber: Int = 0

    @SerializedName("is_submitted")
    var isSubmitted: Boolean = false

    @SerializedName("correct_count")
    var correctCount: Int = 0

    @SerializedName("question_count")
    var questionCount: Int = 0

    @SerializedName("answers")
    var answers: MutableList<QuizAnswerResultData> = mutableListOf()

    @SerializedName("submitted_at")
    var submittedAt: String? = null

    /** The share of right answers, 0 to 100. */
    val score: Int get() = if (questionCount == 0) 0 else correctCount * 100 / questionCount
}

/** One answered question of an attempt. */
open class QuizAnswerResultData : Serializable {
    @SerializedName("question_id")
    var questionId: Long = 0L

    @SerializedName("question_title")
    var questionTitle: String = ""

    @SerializedName("answer")
    var answer: String = ""

    @SerializedName("correct_answer")
    var correctAnswer: String? = null

    @SerializedName("is_correct")
    var isCorrect: Boolean = false
}
