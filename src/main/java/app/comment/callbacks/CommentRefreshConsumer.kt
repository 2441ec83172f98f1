package app.comment.callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.content.shared.data.Comment
import java.io.Serializable
import timber.log.Timber

/**
 * Runs after a thread was loaded again to show a comment just written: [callback] gets the
 * comment's id. [mode] 0 is a root comment, 1 a reply (it only changes the log line).
 */
class CommentRefreshConsumer(
    private val callback: MNConsumer<Long>,
    private val comment: Comment,
    private val mode: Int,
) : MNAction, Serializable {
    override fun runThrows() {
        Timber.d(if (mode == 0) "Root comments refreshed for ${comment.id}" else "Replies of ${comment.parentId} refreshed for ${comment.id}")
        MNCallback.safeInvoke(callback, comment.id)
    }
}
