package com.syrino.android.extensions

import android.graphics.Bitmap

/** Checks on bitmaps before they are drawn or saved. */
object BitmapUtil {
    /** True when [bitmap] exists, is not recycled and has pixels. */
    @JvmStatic
    fun isSafeToUse(bitmap: Bitmap?): Boolean =
        bitmap != null && !bitmap.isRecycled && bitmap.width > 0 && bitmap.height > 0
}
