package com.syrino.android.data.constants

/** The direction of a scroll gesture, as the int that scroll listeners pass on. */
object ScrollDirection {
    const val VERTICAL = 0
    const val HORIZONTAL = 1

    /** True when [direction] is [HORIZONTAL]. */
    @JvmStatic
    fun isHorizontal(direction: Int): Boolean = direction == HORIZONTAL
}
