/*
 * Handles the quiz's step buttons. Type 0 steps back to the previous question. Any other type
 * steps forward to the next question, or, on the last question, asks for confirmation before
 * submitting. Each step changes the fragment's currentIndex and the pager page together, then
 * calls onPageChanged.
 */
package app.handlers3

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.quiz.screens.QuizFragment
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import java.io.Serializable

class QuizPageAdvanceAction(
    val quizFragmentRef: QuizFragment,
    val type: Int
) : MNConsumer<ButtonModel>, Serializable {
    override fun acceptThrows(t: ButtonModel) {
        when (type) {
            0 -> {
                // Moving to the previous question
                val viewPagerLayout = quizFragmentRef.pagerComponent.viewPagerLayout
                if (viewPagerLayout != null) {
                    // The prefix decrement lowers currentIndex before it is passed, so from index
                    // 3 the pager animates to 2. Without a pager the index stays unchanged, but
                    // onPageChanged still runs.
                    viewPagerLayout.setCurrentItem(--quizFragmentRef.currentIndex, true)
                }
                quizFragmentRef.onPageChanged()
            }
            else -> {
                if (quizFragmentRef.isLastQuestion()) {
                    // On the last question, ask before submitting the quiz
                    SmallDialogBuilder()
                        .withTitle(
                            MNString.fromStringRes(
                                R.string.submit_quiz_alert_title_template,
                                quizFragmentRef.getViewModel().siloName
                            )
                        )
                        .withGutters(
                            ActionWithTitle(R.string.no, MNAction { }),
                            ActionWithTitle(R.string.yes, MNAction { quizFragmentRef.submitQuiz() })
                        )
                        .show()
                } else {
                    // Moving to the next question
                    val viewPagerLayout = quizFragmentRef.pagerComponent.viewPagerLayout
                    if (viewPagerLayout != null) {
                        // In the same way, the prefix increment moves currentIndex from 3 to 4
                        // before the pager is set.
                        viewPagerLayout.setCurrentItem(++quizFragmentRef.currentIndex, true)
                    }
                    quizFragmentRef.onPageChanged()
                }
            }
        }
    }
}
