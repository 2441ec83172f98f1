/*
 * Deletes one comment from a PostDetail. It repairs the parent's comment window first, then
 * removes the comment, collapses its thread and runs a completion action. The window step must
 * come first because it reads the item just above the comment's position, and removing the comment
 * shifts those indices.
 */
package app.comment.callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.models.User
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.content.shared.data.PostDetail
import com.syrino.android.features.detail.data.BaseDetailItem
import com.syrino.android.features.detail.data.CommentItem
import com.syrino.android.features.detail.data.CommentPagerItem
import com.syrino.android.presenters.utils.SubscriptionHandler
import app.dispatch2.SwitchedAction
import app.actions3.DispatchAction
import app.handlers3.ActionConsumer
import java.io.Serializable
import kotlin.math.max
import timber.log.Timber

class CommentDeleteAction(
    val comment: Comment,
    val detail: PostDetail,
    val position: Int,
    val subscriptionHandler: SubscriptionHandler,
    val onComplete: MNAction,
) : MNAction, Serializable {
    override fun runThrows() {
        Timber.d("Deleted Comment")

        val commentToWindow = detail.commentWindows

        // Handle if the comment is the last comment in its thread
        val window = commentToWindow[comment.parentId]
        // This only applies when the deleted comment is the window's last one. For example, at
        // position 5 with a CommentItem of id 88 at index 4, lastCommentId becomes 88, while a
        // window whose first and last ids match is dropped. Position 0 clamps to index 0.
        if (window != null && comment.id == window.lastCommentId) {
            val listTree = detail.items
            val prevItem = listTree[max(0, position - 1)]

            if (prevItem is CommentItem) {
                val prevWindow = commentToWindow[comment.parentId]

                if (prevWindow?.firstCommentId == prevWindow?.lastCommentId) {
                    commentToWindow.remove(comment.parentId)
                } else {
                    prevWindow?.lastCommentId = prevItem.id
                }
            } else {
                // This removes the window keyed by the comment's parentId.
                commentToWindow.remove(comment.parentId)
            }
        }

        // Remove the comment from the detail
        if (comment.parentId == -1L) {
            // A parentId of -1 marks a root comment, which is removed directly by its list
            // position. Child comments are located through their parent's index and their own
            // child index.
            detail.items.removeAt(position)
        } else {
            detail.items.removeChild(
                detail.findCommentIndex(comment.parentId),
                detail.findCommentChildIndex(comment.id)
            )
        }

        // The deleted comment's replies and their window go as well.
        detail.collapseThread(comment.id)

        val action: MNAction = SwitchedAction(detail, comment, 27, onComplete)
        // Any remaining pager item decides the path. If one remains, the current user is refreshed
        // with the completion action wrapped for both callbacks. Otherwise the commented-on flag
        // is recomputed from whether any remaining comment is the user's own, and completion runs
        // at once.
        val hasMoreToLoad = detail.items.any { it is CommentPagerItem }

        if (hasMoreToLoad) {
            User.current().refresh(
                subscriptionHandler,
                DispatchAction(action, 29),
                ActionConsumer(action, 11)
            )
        } else {
            User.current().toggleCommentedOnPost(
                detail.post.postId,
                detail.items.any { it is CommentItem && it.comment.isUserComment }
            )
            action.run()
        }
    }


}
