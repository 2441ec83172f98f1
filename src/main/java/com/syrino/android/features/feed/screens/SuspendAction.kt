package com.syrino.android.features.feed.screens

import android.app.AlertDialog
import android.widget.EditText
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.content.shared.data.DraftComment
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * An entry of a comment's "more" menu in a post's detail. Made with the comment first it edits the
 * comment (a box with its text; saved through the post detail's draft, then the list redraws); made with the screen
 * first it starts a reply to the comment.
 */
class SuspendAction private constructor(
    private val fragment: PostDetailFragment,
    private val model: CommentModel,
    private val edit: Boolean
) : MNAction, Serializable {

    /** Edits [model]'s comment. */
    constructor(model: CommentModel, fragment: PostDetailFragment) : this(fragment, model, true)

    /** Replies to [model]'s comment. */
    constructor(fragment: PostDetailFragment, model: CommentModel) : this(fragment, model, false)

    override fun runThrows() {
        val comment = model.comment
        if (!edit) {
            fragment.replyToComment(comment)
            return
        }
        val input = EditText(fragment.requireContext()).apply { setText(comment.body) }
        AlertDialog.Builder(fragment.requireContext())
            .setTitle(R.string.fix12_edit_comment)
            .setView(input)
            .setPositiveButton(R.string.fix12_save) { _, _ ->
                val text = input.text.toString().trim()
                if (text.isEmpty() || text == comment.body) return@setPositiveButton
                val draft = DraftComment(comment.postId, editingCommentId = comment.id).apply { body = text }
                fragment.postDetail.commitDraft(fragment, draft, MNConsumer<Any?> { fragment.repopulateFeeds() },
                    MNConsumer<CommandError> { DialogUtil.showError(it) })
            }
            .setNegativeButton(R.string.fix12_cancel, null)
            .show()
    }
}
