package com.syrino.android.features.feed.components.coursework

import android.os.Handler
import android.os.Looper
import app.coursework.actions.CourseworkAction
import app.coursework.actions.CourseworkConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.detail.components.ActionCardComponent
import com.syrino.android.features.detail.components.ActionCardModel
import com.syrino.android.features.detail.components.PostNavigationCardComponent
import com.syrino.android.features.detail.components.PostNavigationCardModel
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent
import com.syrino.android.ui.utils.DialogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * Under a course post: the action card ("mark complete", or "take the quiz") and, once the post
 * is complete, the card of the next lesson ([postNavigationCard]).
 */
class CourseworkComposite(model: CourseworkCompositeModel) :
    BaseCompositeComponent<CourseworkComposite, CourseworkCompositeModel>(model) {

    /** Ends when the composite is destroyed. */
    val lifecycleScope: CoroutineScope = MainScope()

    val actionCard = ActionCardComponent(ActionCardModel())
    val postNavigationCard = PostNavigationCardComponent(PostNavigationCardModel())

    private val handler = Handler(Looper.getMainLooper())

    override fun onSetupComponents() {
        actionCard.model.setOnClickHandler(CourseworkConsumer(this, if (model.courseItemCard.isQuiz) 0 else 1))
        postNavigationCard.model.setOnClickHandler(CourseworkConsumer(this, 2))
        addComponent(actionCard)
        addComponent(postNavigationCard)
    }

    override fun onPopulateView() {
        if (model.isCompleted) {
            actionCard.model.setButtonImage(R.drawable.check_breakout_circle_24)
            actionCard.model.markDisabled()
        }
        postNavigationCard.model.setVisible(model.shouldFetchNextLesson && model.nextPost.id != 0L)
        postNavigationCard.model.setPostTitle(model.nextPost.title)
        actionCard.renderAndPopulate()
        postNavigationCard.renderAndPopulate()
    }

    /** Runs [action] after [delayMs] while the composite is alive. */
    fun runAfterDelay(delayMs: Long, action: MNAction) {
        handler.postDelayed({ if (isViewAvailable()) action.run() }, delayMs)
    }

    /** The completion failed: the card goes back to idle. */
    fun handleCompletionFailure() {
        actionCard.model.markIdle()
        actionCard.model.markDirty()
        DialogUtil.showError(R.string.coursework_completion_failed)
    }

    /** The model went idle: redraw. */
    fun onModelIdle() {
        renderAndPopulate()
    }

    /** Marks the post complete, as a tap on the action card does. */
    fun completePost() = CourseworkAction(this, 9).run()

    override fun destroy() {
        lifecycleScope.cancel()
        handler.removeCallbacksAndMessages(null)
        super.destroy()
    }
}
