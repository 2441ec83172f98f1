package coursework

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.feed.components.coursework.CourseworkCompositeModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

/**
 * The coursework state change kept on [model]: when run, marks the lesson complete ([completed])
 * through [CourseworkCompositeModel.updatePostCompletionStatus], then runs [onSuccess] or [onFailure].
 */
class CourseworkStateAction(
    val model: CourseworkCompositeModel,
    val subscriptions: SubscriptionHandler,
    val completed: Boolean,
    val onFailure: MNAction,
    val onSuccess: MNAction
) : MNAction, Serializable {
    override fun runThrows() {
        model.updatePostCompletionStatus(subscriptions, completed, onSuccess, onFailure)
    }
}
