/*
 * Supplies one value for a quiz results screen, chosen by kind. Kinds 0 to 2 read the course, the
 * course item and the attempt data from the fragment's arguments, falling back to empty defaults
 * when a value is missing. Any other kind builds the results composite from those values.
 */
package app.handlers3

import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.quiz.components.QuizResultsComposite
import com.syrino.android.features.quiz.components.QuizResultsModel
import com.syrino.android.features.quiz.data.QuizAttemptData
import com.syrino.android.features.quiz.screens.QuizResultsFragment

class QuizResultsSupplier(val fragment: QuizResultsFragment, val kind: Int) : () -> Any {
    /**
     * The last branch reads the fragment's attemptData, course and courseItem values and passes
     * the post's showCorrectChoices flag into the results model.
     */
    override fun invoke(): Any {
        return when (kind) {
            0 -> fragment.getArgumentSafe("course", Course.EMPTY)
            1 -> fragment.getArgumentSafe<Any>("course_item", CourseItemCard.empty()) as CourseItemCard
            2 -> fragment.getArgumentSafe<Any>("attempt_data", QuizAttemptData()) as QuizAttemptData
            else -> QuizResultsComposite(
                QuizResultsModel.createFromData(fragment.attemptData.value, fragment.course.value, (fragment.courseItem.value as CourseItemCard).post.showCorrectChoices)
            )
        }
    }
}
