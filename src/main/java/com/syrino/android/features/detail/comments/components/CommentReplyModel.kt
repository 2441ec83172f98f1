package com.syrino.android.features.detail.comments.components

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.models.User
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** The model of a [CommentReplyComponent]: a "write a comment/reply" row with the member's avatar. */
class CommentReplyModel : BaseComponentModel<CommentReplyModel>() {
    var style: ContrastStyle = ContrastStyle.LIGHT
    var depth: Int = 0

    var text: MNString = MNString.EMPTY
        private set

    /** The avatar shown: the signed-in member's. */
    var avatarUrl: String = ""
        private set

    fun setCurrentUserAvatar(): CommentReplyModel = apply { avatarUrl = User.current().avatarUrl }

    fun setText(text: MNString): CommentReplyModel = apply { this.text = text }

    /** The prompt for the row's depth: a reply under a thread, else a comment. */
    fun buildText(): MNString = MNString.fromStringRes(if (depth > 0) R.string.write_a_reply else R.string.write_a_comment)
}
