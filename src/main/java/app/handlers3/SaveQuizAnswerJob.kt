/*
 * Saves the answer to the fragment's current question, telling the save whether it is the last
 * one, and then updates the quiz screen from the result. On success the user may continue and the
 * next button returns to idle. On failure the error is logged, the button returns to idle, and an
 * error dialog is shown.
 */
package app.handlers3

import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.AnswerData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.quiz.screens.QuizFragment
import com.syrino.android.features.quiz.viewmodel.QuizViewModel
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber

class SaveQuizAnswerJob(
        val fragment: QuizFragment,
        val viewModel: QuizViewModel
                            ) {
    suspend operator fun invoke() {
        val result = fragment.getViewModel()
                .saveAnswer(fragment.currentIndex, fragment.isLastQuestion())
        when (result) {
            is SimpleResult.Success -> {
                // Keep the quiz attempt returned for the last question
                if (fragment.isLastQuestion()) {
                    // Only the last question's save yields a quiz attempt.
                    fragment.quizAttempt = result.data.quizAttempt
                }

                // Continuing is re-enabled through the viewModel passed to this job, while the
                // save itself went through the fragment's getViewModel().
                viewModel.toggleUserCanContinue(true)

                fragment.nextButton.model!!.markIdle()
            }
            is SimpleResult.Failure -> {
                // Logged first, then shown.
                Timber.e(result.error as Throwable)
                fragment.nextButton.model!!.markIdle()
                DialogUtil.showError(result.error)
            }
        }
    }
}
