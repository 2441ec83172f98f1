package com.syrino.android.presenters.utils

import kotlin.math.roundToInt

/** Small sums for layout sizes. */
object MathUtil {

    /** The height of something [width] wide with [aspectRatio] (width divided by height). */
    @JvmStatic
    fun getHeightFromAspectRatio(width: Int, aspectRatio: Float): Int =
        if (aspectRatio <= 0f) 0 else (width / aspectRatio).roundToInt()
}
