package com.syrino.android.features.quiz.components

import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.features.quiz.data.QuizAnswerResultData
import com.syrino.android.features.quiz.data.QuizAttemptData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** An attempt's results: its score and one row per answered question ([data]). */
class QuizResultsModel(
    val attempt: QuizAttemptData,
    val course: Course<*>?,
    /** The right answer is shown under each wrong one. */
    val showCorrectChoices: Boolean
) : BaseComponentModel<QuizResultsModel>() {

    val data: List<QuizAnswerResultData> get() = attempt.answers

    val correctCount: Int get() = attempt.correctCount
    val questionCount: Int get() = attempt.questionCount
    val score: Int get() = attempt.score

    companion object {
        @JvmStatic
        fun createFromData(attempt: Any?, course: Any?, showCorrectChoices: Boolean): QuizResultsModel =
            QuizResultsModel(attempt as? QuizAttemptData ?: QuizAttemptData(), course as? Course<*>, showCorrectChoices)
    }
}
