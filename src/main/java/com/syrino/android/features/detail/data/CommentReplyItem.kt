package com.syrino.android.features.detail.data

/** A "write a reply" row under thread [parentId] (-1: the first comment of the post). */
class CommentReplyItem(val parentId: Long = -1L) : BaseDetailItem() {
    override var depth: Int = if (parentId > 0L) 1 else 0
}
