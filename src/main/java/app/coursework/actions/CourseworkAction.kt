/*
 * Runs one of several follow-up steps on a CourseworkComposite, chosen by caseIndex, wherever a
 * serializable MNAction is expected. Several indices share behavior: 0 and 2 mark the model dirty,
 * 8 and 12 also request the next lesson, and 1, 3, 5, 11 and every unlisted index call
 * handleCompletionFailure. Some cases build further instances, so one completion can chain from 9
 * to 0 or 1, or from 4 to 8 after a delay.
 */
package app.coursework.actions

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.feed.components.coursework.CourseworkComposite
import com.syrino.android.features.feed.components.coursework.CourseworkCompositeModel
import com.syrino.android.features.quiz.screens.QuizFragment
import java.io.Serializable

class CourseworkAction(
    val composite: CourseworkComposite,
    val caseIndex: Int
): MNAction, Serializable
{
    override fun runThrows()
    {
        val composite = composite

        when(caseIndex)
        {
            0 ->
            {
                composite.model.markDirty()
            }

            1 ->
            {
                composite.handleCompletionFailure()
            }

            2 ->
            {
                composite.model.markDirty()
            }

            3 ->
            {
                composite.handleCompletionFailure()
            }

            4 ->
            {
                // Case 4 is the success action of the completion update started by
                // CourseworkConsumer case 1; the action card is left idle, disabled and showing a
                // check.
                val model = composite.actionCard.model

                model.markIdle()

                model.setButtonImage(R.drawable.check_breakout_circle_24)

                model.markDisabled()

                model.markDirty()

                val fetchNextAction = CourseworkAction(composite, 8) as MNAction

                // Case 8 runs only after the delay of 1000 passed to runAfterDelay, so the checked
                // card is marked dirty before the next lesson is requested.
                composite.runAfterDelay(1000L, fetchNextAction)
            }

            5 ->
            {
                composite.handleCompletionFailure()
            }

            6 ->
            {
                val model = composite.model

                QuizFragment.create(model.courseItemCard).show()
            }

            7 ->
            {
                composite.postNavigationCard.model.markIdle()

                composite.postNavigationCard.model.markDirty()
            }

            8 ->
            {
                composite.model.setShouldFetchNextLesson(true)

                composite.model.markDirty()
            }

            9 ->
            {
                val model = composite.model

                val subscriptionHandler = FragmentNavigator.subscriptionHandler

                val onSuccess = CourseworkAction(composite, 0) as MNAction

                val onFailure = CourseworkAction(composite, 1) as MNAction

                // Completion is reported as true; the result goes to case 0 on success or case 1
                // on failure.
                model.updatePostCompletionStatus(
                    subscriptionHandler, true, onSuccess,
                    onFailure
                )
            }

            10 ->
            {
                val model = composite.model as CourseworkCompositeModel

                // The model is set idle before onModelIdle, so the composite sees the idle state
                // when it reacts.
                model.markIdle()

                composite.onModelIdle()
            }

            11 ->
            {
                composite.handleCompletionFailure()
            }

            12 ->
            {
                val model = composite.model

                model.setShouldFetchNextLesson(true)

                model.markDirty()
            }

            else ->
            {
                composite.handleCompletionFailure()
            }
        }
    }

}
