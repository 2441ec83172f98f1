/*
 * Passes saved comment data to the draft's onCommentSaved along with the optional callback. kind
 * only chooses the log line: 0 for an update, 1 for a new child comment, and any other value for a
 * new root comment.
 */
package app.comment.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.CommentData
import com.syrino.android.features.content.shared.data.DraftComment
import java.io.Serializable
import timber.log.Timber

class DraftCommentConsumer(
    private val draft: DraftComment,
    private val callback: MNConsumer<Any?>?,
    private val kind: Int,
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        val commentData = value as CommentData
        when (kind) {
            0 -> {
                Timber.d("Comment Updated!")
                draft.onCommentSaved(commentData, callback)
            }
            1 -> {
                Timber.d("New Child Comment Posted!")
                draft.onCommentSaved(commentData, callback)
            }
            else -> {
                Timber.d("New Root Comment Posted!")
                draft.onCommentSaved(commentData, callback)
            }
        }
    }

}
