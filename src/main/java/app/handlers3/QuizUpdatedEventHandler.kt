/*
 * Leaves the open quiz screen by triggering back navigation when a QuizUpdatedEvent arrives for
 * the quiz this fragment shows, matched by its postId. Every other event is ignored.
 */
package app.handlers3

import com.syrino.android.app.events.Event
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.quiz.realtime.QuizUpdatedEvent
import com.syrino.android.features.quiz.screens.QuizFragment

class QuizUpdatedEventHandler(
    val fragment: QuizFragment
                                  ) {
    suspend operator fun invoke(event: Event) {
        val fragment = fragment
        if (event is QuizUpdatedEvent
            && event.quizId == fragment.getViewModel().quizData.postId
           ) {
            FragmentNavigator.handleBackPressed()
        }
    }
}
