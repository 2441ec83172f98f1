package com.syrino.android.features.detail.data

/** One row of post detail: the post itself, a comment, a pager for more comments or a reply prompt. */
abstract class BaseDetailItem {
    /** The id of what the row shows (the comment's for a comment row). */
    open val id: Long get() = -1L

    /** How deep in a thread the row sits: 0 for the post and root comments, 1 for replies. */
    open var depth: Int = 0
}
