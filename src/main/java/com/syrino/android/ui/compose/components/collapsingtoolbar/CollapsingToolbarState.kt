@file:JvmName("CollapsingToolbarLayoutStateKt")

package com.syrino.android.ui.compose.components.collapsingtoolbar

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.MutatorMutex
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.Saver

/**
 * The height of a collapsing toolbar, in pixels, between [minHeight] (collapsed) and [maxHeight]
 * (expanded), which its layout sets from its children. Scrolling by a delta changes the height by
 * whole pixels and carries the fraction to the next scroll.
 */
@Stable
class CollapsingToolbarState(initial: Int = Int.MAX_VALUE) : ScrollableState {
    /** The current height; read and written through [height]. */
    val heightState = mutableIntStateOf(initial)

    /** The part of the last scroll smaller than a pixel, added to the next one. */
    var scrollRemainder: Float = 0f

    var minHeight: Int by mutableIntStateOf(0)
        internal set
    var maxHeight: Int by mutableIntStateOf(0)
        internal set

    val height: Int get() = heightState.intValue

    /** 1 when fully expanded, 0 when collapsed. */
    val progress: Float
        get() = if (maxHeight <= minHeight) 1f else ((height - minHeight).toFloat() / (maxHeight - minHeight)).coerceIn(0f, 1f)

    /** How far the toolbar has collapsed from its full height. */
    val collapsedAmount: Int get() = (maxHeight - height).coerceAtLeast(0)

    val isCollapsed: Boolean get() = height <= minHeight
    val isExpanded: Boolean get() = height >= maxHeight

    private var scrolling by mutableStateOf(false)

    private val scrollMutex = MutatorMutex()

    /** Grows or shrinks the height by [delta] within bounds; returns the part of [delta] used. */
    override fun dispatchRawDelta(delta: Float): Float {
        val consumed = if (delta < 0f) {
            maxOf(minHeight.toFloat() - height, delta)
        } else {
            minOf(maxHeight.toFloat() - height, delta)
        }
        val total = scrollRemainder + consumed
        val whole = total.toInt()
        if (Math.abs(total) > 0f) {
            heightState.intValue = height + whole
            scrollRemainder = total - whole
        }
        return consumed
    }

    private val scrollScope = object : ScrollScope {
        override fun scrollBy(pixels: Float): Float = dispatchRawDelta(pixels)
    }

    override val isScrollInProgress: Boolean get() = scrolling

    override suspend fun scroll(scrollPriority: MutatePriority, block: suspend ScrollScope.() -> Unit) {
        scrollMutex.mutateWith(scrollScope, scrollPriority) {
            scrolling = true
            try {
                block()
            } finally {
                scrolling = false
            }
        }
    }

    /** Brings the height back within [minHeight]..[maxHeight] once the layout knows them. */
    internal fun updateBounds(min: Int, max: Int) {
        minHeight = min
        maxHeight = max
        val clamped = height.coerceIn(min, maxOf(min, max))
        if (clamped != height) heightState.intValue = clamped
    }

    companion object {
        val Saver: Saver<CollapsingToolbarState, Int> = Saver({ it.height }, { CollapsingToolbarState(it) })
    }
}

/** A toolbar state kept across recompositions and restores, starting expanded. */
@Composable
fun rememberCollapsingToolbarState(initial: Int = Int.MAX_VALUE): CollapsingToolbarState =
    rememberSaveable(saver = CollapsingToolbarState.Saver) { CollapsingToolbarState(initial) }

/** The state of a [CollapsingToolbarLayout]: its toolbar's state. */
@Stable
class CollapsingToolbarLayoutState(val toolbarState: CollapsingToolbarState)

/** A layout state kept across recompositions, around [toolbarState]. */
@Composable
fun rememberCollapsingToolbarLayoutState(
    toolbarState: CollapsingToolbarState = rememberCollapsingToolbarState(),
): CollapsingToolbarLayoutState = androidx.compose.runtime.remember(toolbarState) { CollapsingToolbarLayoutState(toolbarState) }

/** How the toolbar answers the body's scrolling. */
enum class ScrollStrategy {
    /** Collapses as the body scrolls up; expands as soon as it scrolls down. */
    EnterAlways,

    /** Like EnterAlways, but expands past its collapsed height only once the body is at its top. */
    EnterAlwaysCollapsed,

    /** Collapses as the body scrolls up; expands only once the body is back at its top. */
    ExitUntilCollapsed,
}
