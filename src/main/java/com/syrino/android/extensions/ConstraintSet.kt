package com.syrino.android.extensions

import androidx.constraintlayout.widget.ConstraintSet

/**
 * Sets the height of [viewId] in this set; [ConstraintSet.MATCH_CONSTRAINT] (0) stretches it
 * between its top and bottom anchors.
 */
fun ConstraintSet.matchHeight(viewId: Int, height: Int) = constrainHeight(viewId, height)

/**
 * Shows this view when [show], else removes it from the layout, and records the same visibility
 * in [set] so that a later `applyTo` keeps it.
 */
fun android.view.View.toggleShowGone(show: Boolean, set: ConstraintSet) {
    visibility = if (show) android.view.View.VISIBLE else android.view.View.GONE
    set.setVisibility(id, visibility)
}
