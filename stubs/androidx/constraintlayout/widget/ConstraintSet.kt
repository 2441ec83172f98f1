// Stand-in for androidx.constraintlayout.widget.ConstraintSet (Google's repository only): edge
// connections, sizes, ratios and biases of a ConstraintLayout's children, applied as
// RelativeLayout rules (see ConstraintLayout).
package androidx.constraintlayout.widget

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

/** The constraints of a ConstraintLayout's children, by view id; [applyTo] sets them. */
class ConstraintSet {

    private class Anchor(val targetId: Int, val targetSide: Int, val margin: Int)

    private class Constraint {
        val anchors = mutableMapOf<Int, Anchor>()
        val cleared = mutableSetOf<Int>()
        var ratio: Float? = null
        var width: Int? = null
        var height: Int? = null
        var visibility: Int? = null
        var horizontalBias: Float? = null
    }

    private val constraints = mutableMapOf<Int, Constraint>()

    private fun of(viewId: Int) = constraints.getOrPut(viewId) { Constraint() }

    /** Starts from the children of [layout] as they are: their sizes and visibility. */
    fun clone(layout: ConstraintLayout) {
        // No connections are copied and children without an id are skipped; the library's clone
        // copies each child's constraints and throws for a child without an id.
        constraints.clear()
        for (i in 0 until layout.childCount) {
            val child = layout.getChildAt(i)
            if (child.id == View.NO_ID) continue
            of(child.id).apply {
                width = child.layoutParams?.width
                height = child.layoutParams?.height
                visibility = child.visibility
                layout.ratios[child.id]?.let { ratio = it }
                layout.horizontalBiases[child.id]?.let { horizontalBias = it }
            }
        }
    }

    /** Ties [startSide] of [startId] to [endSide] of [endId] ([PARENT_ID] for the layout), [margin] pixels apart. */
    @JvmOverloads
    fun connect(startId: Int, startSide: Int, endId: Int, endSide: Int, margin: Int = 0) {
        of(startId).apply {
            anchors[startSide] = Anchor(endId, endSide, margin)
            cleared.remove(startSide)
        }
    }

    /** Drops the connection of [side] of [viewId]. */
    fun clear(viewId: Int, side: Int) {
        of(viewId).apply {
            anchors.remove(side)
            cleared.add(side)
        }
    }

    /** Drops every connection of [viewId]. */
    fun clear(viewId: Int) {
        // The library's clear(viewId) removes the view's whole entry, sizes and visibility too;
        // here only the connections go.
        of(viewId).apply {
            cleared.addAll(anchors.keys)
            anchors.clear()
        }
    }

    /** Keeps [viewId] at [ratio], "w:h" or a single number (width / height). */
    fun setDimensionRatio(viewId: Int, ratio: String?) {
        of(viewId).ratio = parseRatio(ratio)
    }

    fun constrainWidth(viewId: Int, width: Int) {
        of(viewId).width = width
    }

    fun constrainHeight(viewId: Int, height: Int) {
        of(viewId).height = height
    }

    /** Sets the height of [viewId] ([MATCH_CONSTRAINT] fills the space between its anchors). */
    fun matchHeight(viewId: Int, height: Int) = constrainHeight(viewId, height)

    fun setVisibility(viewId: Int, visibility: Int) {
        of(viewId).visibility = visibility
    }

    /** Places [viewId] between its left and right anchors: 0 at the left, 1 at the right. */
    fun setHorizontalBias(viewId: Int, bias: Float) {
        of(viewId).horizontalBias = bias
    }

    /** Sets the constraints on the children of [layout] and lays it out again. */
    fun applyTo(layout: ConstraintLayout) {
        for ((id, c) in constraints) {
            val child = layout.findViewById<View>(id) ?: continue
            if (child.parent !== layout) continue
            val params = when (val p = child.layoutParams) {
                is RelativeLayout.LayoutParams -> p
                null -> RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                else -> RelativeLayout.LayoutParams(p)
            }
            // MATCH_CONSTRAINT becomes MATCH_PARENT, so the child fills the parent, not just the
            // space between its anchors as in ConstraintLayout.
            c.width?.let { params.width = if (it == MATCH_CONSTRAINT) ViewGroup.LayoutParams.MATCH_PARENT else it }
            c.height?.let { params.height = if (it == MATCH_CONSTRAINT) ViewGroup.LayoutParams.MATCH_PARENT else it }
            c.cleared.forEach { side -> rulesFor(side).forEach { params.removeRule(it) } }
            for ((side, anchor) in c.anchors) applyAnchor(params, side, anchor)
            c.visibility?.let { child.visibility = it }
            c.ratio?.let { layout.ratios[id] = it } ?: layout.ratios.remove(id)
            val bias = c.horizontalBias
            // ConstraintLayout applies the bias between any two horizontal anchors; here it
            // applies only between both parent edges or with no anchors.
            val heldBothSides = c.anchors[LEFT]?.targetId == PARENT_ID && c.anchors[RIGHT]?.targetId == PARENT_ID
            if (bias != null && (heldBothSides || c.anchors.isEmpty())) layout.horizontalBiases[id] = bias
            else layout.horizontalBiases.remove(id)
            child.layoutParams = params
        }
        layout.requestLayout()
    }

    private fun applyAnchor(params: RelativeLayout.LayoutParams, side: Int, anchor: Anchor) {
        rulesFor(side).forEach { params.removeRule(it) }
        val parent = anchor.targetId == PARENT_ID
        when (side) {
            // START and END are fixed to left and right here; the library flips them in
            // right-to-left layouts.
            LEFT, START -> {
                params.leftMargin = anchor.margin
                when {
                    parent -> params.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                    anchor.targetSide == RIGHT || anchor.targetSide == END -> params.addRule(RelativeLayout.RIGHT_OF, anchor.targetId)
                    else -> params.addRule(RelativeLayout.ALIGN_LEFT, anchor.targetId)
                }
            }
            RIGHT, END -> {
                params.rightMargin = anchor.margin
                when {
                    parent -> params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    anchor.targetSide == LEFT || anchor.targetSide == START -> params.addRule(RelativeLayout.LEFT_OF, anchor.targetId)
                    else -> params.addRule(RelativeLayout.ALIGN_RIGHT, anchor.targetId)
                }
            }
            TOP -> {
                params.topMargin = anchor.margin
                when {
                    parent -> params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    anchor.targetSide == BOTTOM -> params.addRule(RelativeLayout.BELOW, anchor.targetId)
                    else -> params.addRule(RelativeLayout.ALIGN_TOP, anchor.targetId)
                }
            }
            BOTTOM -> {
                params.bottomMargin = anchor.margin
                when {
                    parent -> params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    anchor.targetSide == TOP -> params.addRule(RelativeLayout.ABOVE, anchor.targetId)
                    else -> params.addRule(RelativeLayout.ALIGN_BOTTOM, anchor.targetId)
                }
            }
        }
    }

    /**
     * BASELINE gets no rules and no branch in applyAnchor, so baseline connections are ignored;
     * the library aligns baselines.
     */
    private fun rulesFor(side: Int): List<Int> = when (side) {
        LEFT, START -> listOf(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.RIGHT_OF, RelativeLayout.ALIGN_LEFT)
        RIGHT, END -> listOf(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.LEFT_OF, RelativeLayout.ALIGN_RIGHT)
        TOP -> listOf(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.BELOW, RelativeLayout.ALIGN_TOP)
        BOTTOM -> listOf(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ABOVE, RelativeLayout.ALIGN_BOTTOM)
        else -> emptyList()
    }

    private fun parseRatio(ratio: String?): Float? {
        if (ratio.isNullOrBlank()) return null
        // In the library a "W," or "H," prefix picks which side is derived; here it is dropped, so
        // height always follows width.
        val value = ratio.substringAfter(',').trim()
        val parts = value.split(':')
        return if (parts.size == 2) {
            val w = parts[0].toFloatOrNull() ?: return null
            val h = parts[1].toFloatOrNull() ?: return null
            if (w > 0f && h > 0f) w / h else null
        } else value.toFloatOrNull()?.takeIf { it > 0f }
    }

    companion object {
        const val PARENT_ID = 0
        const val MATCH_CONSTRAINT = 0
        const val WRAP_CONTENT = -2
        const val LEFT = 1
        const val RIGHT = 2
        const val TOP = 3
        const val BOTTOM = 4
        const val BASELINE = 5
        const val START = 6
        const val END = 7
    }
}
