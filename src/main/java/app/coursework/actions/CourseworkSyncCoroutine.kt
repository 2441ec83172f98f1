package app.coursework.actions

import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.detail.components.ActionCardModel
import com.syrino.android.features.feed.components.coursework.CourseworkComposite
import com.syrino.android.features.feed.components.coursework.CourseworkCompositeModel
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

/**
 * Loads course [spaceId]'s contents again so that [composite] shows the post's completion and
 * the next lesson as the server has them; [cardModel] stays busy until then.
 */
class CourseworkSyncCoroutine(
    val composite: CourseworkComposite,
    val spaceId: Long,
    val cardModel: ActionCardModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val model = composite.model as CourseworkCompositeModel
        val done = CompletableDeferred<Unit>()
        NetworkPresenter.getCourseContent(composite, spaceId,
            com.syrino.android.app.callbacks.MNConsumer { model.course.setCourseContent(it); done.complete(Unit) },
            com.syrino.android.app.callbacks.MNConsumer { done.complete(Unit) })
        done.await()
        if (model.isCompleted) model.setShouldFetchNextLesson(true)
        cardModel.markIdle()
        model.markDirty()
    }
}
