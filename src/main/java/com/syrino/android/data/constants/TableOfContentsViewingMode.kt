package com.syrino.android.data.constants

/**
 * How much of a course's table of contents is shown, as an int: [FULL] for members, otherwise
 * the number of items a preview shows ([PREVIEW] for non-members).
 */
object TableOfContentsViewingMode {
    const val FULL = 0
    const val PREVIEW = 20

    /** True when [mode] shows the whole table of contents. */
    @JvmStatic
    fun isFull(mode: Int): Boolean = mode == FULL
}
