package com.syrino.android.features.detail.data

/**
 * A "see more comments" row: [count] comments of thread [parentId] (-1 for root comments) are not
 * loaded in [direction] ([BEFORE] above the loaded ones, [AFTER] below).
 */
class CommentPagerItem(
    val parentId: Long,
    var count: Int,
    val direction: Int,
) : BaseDetailItem() {

    override var depth: Int = if (parentId > 0L) 1 else 0

    /** True for the replies of a comment. */
    val hasParent: Boolean get() = parentId > 0L

    companion object {
        const val BEFORE = 0
        const val AFTER = 1
    }
}
