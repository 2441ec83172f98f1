/*
 * Lays out a toolbar above a body and lets the body's scrolling change the toolbar's height.
 * ToolbarScrollConnection receives the body's scroll deltas and feeds them to the shared
 * CollapsingToolbarState. Each measure of CollapsingToolbar first reports its children's shortest
 * and tallest heights to that state, then reads the clamped height. Parent data set through the
 * CollapsingToolbarScope modifiers decides whether each toolbar child is aligned or shifted up as
 * the toolbar collapses.
 */
package com.syrino.android.ui.compose.components.collapsingtoolbar

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.ParentDataModifier
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection

/** What the toolbar's children can ask of it: to scroll at a fraction of its collapse, or where to sit. */
@Stable
class CollapsingToolbarScope internal constructor(private val state: CollapsingToolbarState) {
    /** Moves this child up by [ratio] of the toolbar's collapse, by at most [maxOffset] pixels when positive. */
    fun Modifier.parallax(ratio: Float, maxOffset: Int = 0): Modifier = this.then(
        ToolbarChildData(parallax = ratio, maxOffset = maxOffset)
    )

    /** Places this child at [alignment] of the toolbar ([expandedAlignment] while fully expanded). */
    fun Modifier.alignment(alignment: Alignment, expandedAlignment: Alignment = alignment): Modifier =
        this.then(ToolbarChildData(alignment = alignment, expandedAlignment = expandedAlignment))

    /** Keeps this child in place while the toolbar collapses. */
    fun Modifier.pin(): Modifier = this.then(ToolbarChildData(parallax = 0f))

    internal val collapsed: Int get() = state.collapsedAmount
    internal val expanded: Boolean get() = state.isExpanded
}

/** The body's scope: a box filling the space under the toolbar. */
class CollapsingToolbarLayoutScope internal constructor(box: BoxScope) : BoxScope by box

/**
 * Per-child parent data; the defaults move the child up by the whole collapse, with no cap.
 */
private class ToolbarChildData(
    val parallax: Float = 1f,
    val maxOffset: Int = 0,
    val alignment: Alignment? = null,
    val expandedAlignment: Alignment? = null,
) : ParentDataModifier {
    override fun Density.modifyParentData(parentData: Any?): Any {
        val previous = parentData as? ToolbarChildData ?: return this@ToolbarChildData
        // An alignment entry keeps the earlier parallax and maxOffset, and a parallax entry keeps
        // the earlier alignment, so both modifiers on one child survive in either order: pin()
        // with alignment(TopStart) gives parallax 0 and TopStart.
        return ToolbarChildData(
            parallax = if (alignment != null) previous.parallax else parallax,
            maxOffset = if (alignment != null) previous.maxOffset else maxOffset,
            alignment = alignment ?: previous.alignment,
            expandedAlignment = expandedAlignment ?: previous.expandedAlignment,
        )
    }
}

/**
 * A toolbar above a body. The toolbar is as tall as its tallest child when expanded and its
 * shortest when collapsed; scrolling the body collapses and expands it as [scrollStrategy] says.
 */
@Composable
fun CollapsingToolbarLayout(
    state: CollapsingToolbarLayoutState,
    scrollStrategy: ScrollStrategy,
    toolbar: @Composable CollapsingToolbarScope.() -> Unit,
    body: @Composable CollapsingToolbarLayoutScope.() -> Unit,
    modifier: Modifier = Modifier,
    toolbarModifier: Modifier = Modifier,
) {
    val toolbarState = state.toolbarState
    val connection = remember(toolbarState, scrollStrategy) { ToolbarScrollConnection(toolbarState, scrollStrategy) }
    val scope = remember(toolbarState) { CollapsingToolbarScope(toolbarState) }
    Layout(
        content = {
            CollapsingToolbar(toolbarState, scope, toolbarModifier, toolbar)
            Box(Modifier.fillMaxSize()) { CollapsingToolbarLayoutScope(this).body() }
        },
        modifier = modifier.nestedScroll(connection),
    ) { measurables, constraints ->
        val loose = constraints.copy(minWidth = 0, minHeight = 0)
        val bar = measurables[0].measure(loose)
        // The body gets the height the toolbar leaves, never below zero: a 600 px limit and a 200
        // px toolbar give it 400 px.
        val bodyHeight = if (constraints.hasBoundedHeight) (constraints.maxHeight - bar.height).coerceAtLeast(0) else Constraints.Infinity
        val content = measurables[1].measure(loose.copy(minHeight = 0, maxHeight = bodyHeight))
        val width = maxOf(bar.width, content.width).coerceIn(constraints.minWidth, constraints.maxWidth)
        val height = (bar.height + content.height).coerceIn(constraints.minHeight, constraints.maxHeight)
        layout(width, height) {
            // The body is placed first, so the toolbar, placed after it, is drawn over it.
            content.placeRelative(0, bar.height)
            bar.placeRelative(0, 0)
        }
    }
}

@Composable
private fun CollapsingToolbar(
    state: CollapsingToolbarState,
    scope: CollapsingToolbarScope,
    modifier: Modifier,
    content: @Composable CollapsingToolbarScope.() -> Unit,
) {
    // Children are measured with unbounded height, so their natural heights give the collapsed and
    // expanded limits.
    Layout(content = { scope.content() }, modifier = modifier) { measurables, constraints ->
        val placeables = measurables.map { it.measure(constraints.copy(minWidth = 0, minHeight = 0, maxHeight = Constraints.Infinity)) }
        val min = placeables.minOfOrNull { it.height } ?: 0
        val max = placeables.maxOfOrNull { it.height } ?: 0
        // This must run before height is read, because it clamps the stored height: the
        // Int.MAX_VALUE default becomes the tallest child's height. Children 56 px and 200 px tall
        // give a range of 56 to 200.
        state.updateBounds(min, max)
        val width = (placeables.maxOfOrNull { it.width } ?: 0).coerceIn(constraints.minWidth, constraints.maxWidth)
        val height = state.height.coerceIn(min, max)
        layout(width, height) {
            placeables.forEachIndexed { index, placeable ->
                val data = measurables[index].parentData as? ToolbarChildData
                // When fully expanded this picks expandedAlignment, and otherwise alignment; a
                // child with only parallax data, or with no data, gets null.
                val alignment = data?.let { if (scope.expanded) it.expandedAlignment else it.alignment }
                if (alignment != null) {
                    val offset = alignment.align(IntSize(placeable.width, placeable.height), IntSize(width, height), LayoutDirection.Ltr)
                    placeable.placeRelative(offset)
                } else {
                    val ratio = data?.parallax ?: 1f
                    // A child with no data moves by the whole collapse. With the toolbar 144 px
                    // collapsed and a ratio of 0.5, the shift is 72 px; a maxOffset of 50 caps it
                    // at 50, and pin() gives 0.
                    var shift = (scope.collapsed * ratio).toInt()
                    if (data != null && data.maxOffset > 0) shift = shift.coerceAtMost(data.maxOffset)
                    placeable.placeRelative(IntOffset(0, -shift))
                }
            }
        }
    }
}

/** Collapses the toolbar before the body scrolls up and expands it as [strategy] allows. */
private class ToolbarScrollConnection(
    private val state: CollapsingToolbarState,
    private val strategy: ScrollStrategy,
) : NestedScrollConnection {
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        val dy = available.y
        val consumed = when {
            // Upward scroll goes to the toolbar before the body, so the toolbar collapses first;
            // the returned value is the part the toolbar took.
            dy < 0f -> state.dispatchRawDelta(dy)
            // Only EnterAlways expands the toolbar before the body on downward scroll; every other
            // strategy leaves that to onPostScroll.
            strategy == ScrollStrategy.EnterAlways -> state.dispatchRawDelta(dy)
            else -> 0f
        }
        return Offset(0f, consumed)
    }

    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
        val dy = available.y
        // Downward scroll the body did not use, as when it is at its top, expands the toolbar;
        // leftover upward scroll is ignored.
        return if (dy > 0f) Offset(0f, state.dispatchRawDelta(dy)) else Offset.Zero
    }
}
