/*
 * Applies the result of posting or editing a comment to a loaded post, or, when built for
 * coursework, installs a new state action on a coursework model. The constructor used sets
 * caseIndex, and acceptThrows casts target and both callbacks by that index, so the Any fields are
 * valid only in the matching branch. A new comment is either inserted locally with its id reported
 * at once, or its cached window is removed and the thread refetched, with CommentRefreshConsumer
 * given the success callback.
 */
package app.comment.callbacks

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.CommentData
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.content.shared.data.PostDetail
import com.syrino.android.features.detail.data.CommentItem
import com.syrino.android.features.feed.components.coursework.CourseworkCompositeModel
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import coursework.CourseworkStateAction
import java.io.Serializable

class CommentPostConsumer : MNConsumer<Any?>, Serializable
{
    // Set to 0 by the PostDetail constructor and to 1 by the CourseworkCompositeModel constructor.
    val caseIndex: Int
    val target: Any
    val subscriptions: SubscriptionHandler
    val isCreate: Boolean
    // Consumers in case 0, where success receives the comment id and failure a CommandError;
    // MNAction instances in case 1.
    val onFailure: Any
    val onSuccess: Any

    constructor(
        target: PostDetail,
        isCreate: Boolean,
        subscriptions: SubscriptionHandler,
        onFailure: MNConsumer<*>,
        onSuccess: MNConsumer<*>
    )
    {
        this.caseIndex = 0
        this.target = target
        this.subscriptions = subscriptions
        this.isCreate = isCreate
        this.onFailure = onFailure
        this.onSuccess = onSuccess
    }

    // Case 0 requires obj to be the returned CommentData; case 1 never reads obj.
    override fun acceptThrows(obj: Any?)
    {
        when (caseIndex)
        {
            0 ->
            {
                val data = obj as CommentData

                val targetExtra = target as PostDetail

                val comment = Comment.create(targetExtra.post, data)

                val callback = onSuccess as MNConsumer<Long>

                if (isCreate)
                {
                    val isParent = comment.isParent()

                    val itemWindows = targetExtra.itemWindowHandler

                    val errorCallback = onFailure as MNConsumer<CommandError>

                    when (isParent)
                    {
                        true ->
                        {
                            // -1L keys the top-level thread, both here and in
                            // itemWindowHandler.remove below.
                            val findCommentWindow = targetExtra.findCommentWindow(-1L)
                            val start = findCommentWindow

                            // A positive result takes the refetch path, and zero or less inserts
                            // locally. For example, a result of 0 leads to insertComment and an
                            // immediate success call with the new comment id.
                            val above = start > 0

                            when
                            {
                                above ->
                                {
                                    // Drop the stale top-level window so the thread is fetched again
                                    itemWindows.remove(-1L)

                                    // Success is left to CommentRefreshConsumer, which is built
                                    // with 0 here and with 1 for replies.
                                    targetExtra.fetchComments(
                                        subscriptions,
                                        CommentRefreshConsumer(callback, comment, 0),
                                        errorCallback
                                    )
                                }

                                else ->
                                {
                                    targetExtra.insertComment(data)
                                    MNCallback.safeInvoke(callback, comment.id)
                                }
                            }
                        }

                        false ->
                        {
                            // Replies look up the window keyed by their parentId instead.
                            val findCommentWindow = targetExtra.findCommentWindow(comment.parentId)
                            val start = findCommentWindow

                            val above = start > 0

                            when
                            {
                                above ->
                                {
                                    itemWindows.remove(comment.parentId)

                                    targetExtra.fetchChildComments(
                                        subscriptions,
                                        comment.parentId,
                                        CommentRefreshConsumer(callback, comment, 1),
                                        errorCallback
                                    )
                                }

                                else ->
                                {
                                    targetExtra.insertComment(data)
                                    MNCallback.safeInvoke(callback, comment.id)
                                }
                            }
                        }
                    }

                    when
                    {
                        // Runs right after either path, so when a refetch has been started the
                        // toast does not wait for it; comments still processing video get no
                        // toast.
                        !comment.isVideoProcessing() -> ToastUtil.showDefault(R.string.comment_posted)
                    }
                } else
                {
                    // A result of -1 means the edited comment is not among the loaded items; the
                    // callback and toast still run.
                    val index = targetExtra.findCommentIndex(comment.id)

                    when
                    {
                        index > -1 ->
                        {
                            // The item at this index must be a CommentItem, or the cast throws.
                            val component = targetExtra.items[index] as CommentItem

                            component.setComment(comment)
                        }
                    }

                    MNCallback.safeInvoke(callback, comment.id)

                    when
                    {
                        !comment.isVideoProcessing() -> ToastUtil.showDefault(R.string.comment_updated)
                    }
                }
            }

            else ->
            {
                // Ignores obj and replaces stateAction with a CourseworkStateAction built from the
                // stored subscriptions, flag and actions.
                val model = target as CourseworkCompositeModel

                model.stateAction = CourseworkStateAction(
                    model,
                    subscriptions,
                    isCreate,
                    onFailure as MNAction,
                    onSuccess as MNAction
                )
            }
        }
    }

    constructor(
        model: CourseworkCompositeModel,
        subscriptions: SubscriptionHandler,
        isCreate: Boolean,
        onFailure: MNAction,
        onSuccess: MNAction
    )
    {
        this.caseIndex = 1
        this.target = model
        this.subscriptions = subscriptions
        this.isCreate = isCreate
        this.onFailure = onFailure
        this.onSuccess = onSuccess
    }

}
