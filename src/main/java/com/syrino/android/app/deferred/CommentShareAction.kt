package com.syrino.android.app.deferred

import android.content.Context
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * "Share" of a comment: mode 1 (a private network or space) first asks to confirm; modes 0 and 2
 * (confirmed) open the share sheet with the comment's post.
 */
class CommentShareAction(val context: Context, val comment: Comment, val mode: Int) : MNAction, Serializable {

    override fun runThrows() {
        if (mode == 1) DialogUtil.showShareConfirmationDialog(context, comment)
        else AppUtil.launchShareCard(context, comment.card)
    }
}
