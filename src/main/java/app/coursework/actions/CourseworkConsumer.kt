/*
 * Handles coursework callbacks that receive a value, chosen by caseIndex, and mostly ignores that
 * value while acting on the CourseworkComposite. It opens the quiz, reports completion, navigates
 * to the next post, asks before a quiz retake, or shows a navigation error. Its callbacks are
 * built as CourseworkAction and further CourseworkConsumer instances. Only case 4 reads obj, as
 * the CommandError from a failed navigation.
 */
package app.coursework.actions

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.feed.components.coursework.CourseworkComposite
import com.syrino.android.features.feed.components.coursework.CourseworkCompositeModel
import com.syrino.android.features.quiz.screens.QuizFragment
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.utils.DialogUtil
import app.actions4.IndexedAction
import timber.log.Timber
import java.io.Serializable

class CourseworkConsumer : MNConsumer<Any?>, Serializable
{
    // Every case works on this composite, and the CourseworkAction instances built here are given
    // the same reference.
    val composite: CourseworkComposite
    val caseIndex: Int

    constructor(
        composite: CourseworkComposite,
        caseIndex: Int
    )
    {
        this.caseIndex = caseIndex
        this.composite = composite
    }

    override fun acceptThrows(obj: Any?)
    {
        val composite = composite

        when(caseIndex)
        {
            0 ->
            {
                val model = composite.model

                QuizFragment.create(model.courseItemCard).show()
            }

            1 ->
            {
                val model = composite.model

                // Success goes to CourseworkAction case 4, which sets the check state and then
                // requests the next lesson after a delay. Failure goes to case 5, which calls
                // handleCompletionFailure.
                model.updatePostCompletionStatus(
                    FragmentNavigator.subscriptionHandler,
                    true,
                    CourseworkAction(composite, 4) as MNAction,
                    CourseworkAction(composite, 5) as MNAction
                )
            }

            2 ->
            {
                val navigationModel = composite.postNavigationCard.model

                // The navigation card stays busy until CourseworkAction case 7 on success, or case
                // 4 here on failure, sets it idle and dirty again.
                navigationModel.markBusy()

                val model = composite.model as CourseworkCompositeModel

                val course = model.course

                val nextPost = composite.model.nextPost

                val id = nextPost.id

                val nextPost2 = composite.model.nextPost

                val type = nextPost2.promptType

                val onNavigated = CourseworkAction(composite, 7)

                // The next post's id and prompt type are what handleCourseworkNavigation receives
                // to decide the target.
                course.handleCourseworkNavigation(
                    id,
                    type,
                    onNavigated,
                    CourseworkConsumer(composite, 4) as MNConsumer<CommandError>
                )
            }

            3 ->
            {
                val siloName = composite.model.siloName

                val hostSiloName = composite.model.space.hostSiloName

                val retakeAction = CourseworkAction(composite, 6)

                val builder = SmallDialogBuilder()

                val companion = MNString.Companion

                val fromStringRes = companion.fromStringRes(R.string.retake_quiz_alert_title_template, siloName)

                val fromStringRes2 = companion.fromStringRes(R.string.retake_quiz_alert_subtitle_template, hostSiloName)

                val noButton = ActionWithTitle(R.string.no, IndexedAction(14))

                // Yes is wrapped in DeferredComponentAction case 0, which runs CourseworkAction
                // case 6 and so opens the quiz again. The title uses the model's siloName and the
                // subtitle uses the space's hostSiloName.
                val actionWithTitle = ActionWithTitle(R.string.yes, DeferredComponentAction(retakeAction, 0))

                builder.withTitle(fromStringRes)
                    .withSubtitle(fromStringRes2)
                    .withGutters(noButton, actionWithTitle)
                    .show()
            }

            4 ->
            {
                val error = obj as CommandError

                // Logs the error, shows the error dialog, then restores the navigation card that
                // case 2 marked busy.
                Timber.e("Failed to navigate to Coursework: %s", error.message)

                DialogUtil.showError(error)

                composite.postNavigationCard.model.markIdle()

                composite.postNavigationCard.model.markDirty()
            }

            else ->
            {
                // Behaves like case 0: any index other than 1 to 4 opens the quiz for the model's
                // course item card.
                val model = composite.model

                QuizFragment.create(model.courseItemCard).show()
            }
        }
    }
}
