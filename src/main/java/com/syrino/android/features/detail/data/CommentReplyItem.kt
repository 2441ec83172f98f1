package com.syrino.android.features.detail.data

/** A "write a reply" row under thread [parentId] (-1: the first comment of the post). */
class CommentReplyItem(val parentId: Long = -1L) : BaseDetailItem() {
    override var depth: Int = if (parentId > 0L) 1 else 0

    /** The comment the reply answers, when the row replies to one ([hasTargetComment]). */
    lateinit var targetComment: com.syrino.android.features.content.shared.data.Comment

    val hasTargetComment: Boolean get() = this::targetComment.isInitialized

    /** The answered comment's id, else the thread's ([parentId]). */
    val targetCommentId: Long get() = if (hasTargetComment) targetComment.id else parentId
}
