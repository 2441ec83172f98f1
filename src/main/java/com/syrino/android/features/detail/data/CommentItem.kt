/*
 * Wraps a comment as a detail row whose id follows the current comment.
 */
package com.syrino.android.features.detail.data

import com.syrino.android.features.content.shared.data.Comment

/** A comment row of post detail. */
class CommentItem(comment: Comment) : BaseDetailItem() {
    var comment: Comment = comment
        private set

    override val id: Long get() = comment.id

    /**
     * Set once here; setComment does not recompute it.
     */
    override var depth: Int = if (comment.hasParent()) 1 else 0

    fun setComment(comment: Comment) {
        this.comment = comment
    }
}
