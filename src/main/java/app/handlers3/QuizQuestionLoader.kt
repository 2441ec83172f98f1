/*
 * Loads a quiz question for the fragment's questionId through its view model in a suspend call. On
 * success it stores the course item on the fragment, updates whether the user may continue, binds
 * the question and refreshes the view. On failure it logs the error and shows it.
 */
package app.handlers3

import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.quiz.screens.QuizQuestionFragment
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber

class QuizQuestionLoader(val fragment: QuizQuestionFragment) {
    suspend fun load() {
        val viewModel = fragment.quizViewModel()

        when (val result = viewModel.getQuestionData(fragment.questionId())) {
            is SimpleResult.Success -> {
                fragment.courseItem = result.data as CourseItemCard
                // Continuing is allowed only if the view model already holds an answer for this
                // item's postId. courseItem is set first, so this lookup and bindQuestion use the
                // new item.
                fragment.quizViewModel().toggleUserCanContinue(fragment.quizViewModel().hasAnswer(fragment.courseItem?.postId))
                fragment.bindQuestion()
                fragment.updateView()
            }
            is SimpleResult.Failure -> {
                Timber.e(result.error)
                DialogUtil.showError(result.error)
            }
        }
    }
}
