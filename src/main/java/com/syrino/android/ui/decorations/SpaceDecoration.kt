package com.syrino.android.ui.decorations

import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves a gap of [spaceRes] between a list's rows (below each row but the last); with
 * [includeEdges], also above the first row and below the last.
 */
class SpaceDecoration(@DimenRes private val spaceRes: Int, private val includeEdges: Boolean = false) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val space = view.resources.getDimensionPixelSize(spaceRes)
        val position = parent.getChildAdapterPosition(view)
        val last = (parent.adapter?.itemCount ?: 0) - 1
        outRect.top = if (includeEdges && position == 0) space else 0
        outRect.bottom = if (position < last || includeEdges) space else 0
    }
}
