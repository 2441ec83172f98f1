package app.comment.events

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.models.utils.ToastUtil
import java.io.Serializable
import timber.log.Timber

/**
 * Answers a request made for one comment row. kind 1: the cheer toggle finished, the row is
 * redrawn; kind 6: fetching the row's replies failed, the row leaves its busy state and the error
 * is shown. Other kinds just end the busy state and redraw.
 */
class CommentComponentCallback(val component: CommentComponent, val kind: Int) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        val model = component.getModel()
        when (kind) {
            1 -> model.markDirty()
            6 -> {
                val error = value as CommandError
                Timber.w("Could not fetch replies: %s", error.message)
                model.markIdle()
                ToastUtil.showError(error)
            }
            else -> {
                model.markIdle()
                model.markDirty()
            }
        }
    }
}
