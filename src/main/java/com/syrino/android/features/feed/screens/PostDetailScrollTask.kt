package com.syrino.android.features.feed.screens

/**
 * Scrolls post detail once its rows are drawn: kind 1 to the saved starting position, kind 2 (after
 * the floating badge was tapped) to the newest comment.
 */
class PostDetailScrollTask(private val fragment: PostDetailFragment, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            1 -> fragment.scrollToRow(fragment.startingScrollPosition.toInt())
            else -> fragment.scrollToEnd()
        }
    }
}
