/*
 * Runs a deferred action on a post, with kind choosing the branch and owner, item and callback
 * cast to match it. Kind 0 opens the root more-menu for a PostCard in the owner Context and hands
 * the callback to that menu. Any other kind commits a DraftComment through a PostDetailFragment's
 * postDetail. Because the fields are typed Any, a mismatch throws ClassCastException only when
 * runThrows runs.
 */
package app.deferred

import android.content.Context
import app.comments.DraftCommitCallback
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.chat.fragments.ConversationCallbackConsumer
import com.syrino.android.features.content.shared.data.DraftComment
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

class PostMenuAction(
    private val owner: Any,
    private val item: Any,
    private val position: Int,
    private val callback: Any,
    private val kind: Int
): MNAction, Serializable {

    @Throws(Exception::class)
    override fun runThrows() {
        // Each kind is a separate callback sharing this class
        when (kind) {
            0 -> {
                DialogUtil.showRootMoreMenu(
                    owner as Context,
                    item as PostCard,
                    position,
                    callback as MNConsumer<com.syrino.android.models.utils.MoreMenuResult>
                )
            }
            else -> {
                val fragment = owner as PostDetailFragment

                // The fragment fills several roles: it is the commit context and appears in both
                // callbacks. DraftCommitCallback kind 1 keeps position and the callback action,
                // and ConversationCallbackConsumer kind 10 also receives the callback.
                fragment.postDetail.commitDraft(
                    fragment,
                    item as DraftComment,
                    DraftCommitCallback(
                        fragment,
                        position,
                        callback as MNAction,
                        1
                    ),
                    ConversationCallbackConsumer(fragment, callback, 10)
                )
            }
        }
    }
}
