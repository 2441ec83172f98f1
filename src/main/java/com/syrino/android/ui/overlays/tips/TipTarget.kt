package com.syrino.android.ui.overlays.tips

import android.graphics.Rect
import android.view.View

/** Where a tip points: the on-screen bounds of a view, read when the tip is shown. */
class TipTarget private constructor(private val view: View?, private val fixedBounds: Rect?) {

    /** The target's bounds in screen pixels (empty when the view is gone). */
    val bounds: Rect
        get() {
            fixedBounds?.let { return Rect(it) }
            val target = view ?: return Rect()
            val location = IntArray(2)
            target.getLocationOnScreen(location)
            return Rect(location[0], location[1], location[0] + target.width, location[1] + target.height)
        }

    /** The horizontal centre of the target, in screen pixels. */
    val centerX: Int get() = bounds.centerX()

    companion object {
        /** Points at [view] wherever it is when the tip shows. */
        @JvmStatic
        fun fromView(view: View): TipTarget = TipTarget(view, null)

        /** Points at fixed screen [bounds]. */
        @JvmStatic
        fun fromBounds(bounds: Rect): TipTarget = TipTarget(null, Rect(bounds))
    }
}
