package com.syrino.android.ui.components

import androidx.annotation.ColorRes
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The model of a [ContainerComponent]: its [style] (plain, card, white card), an optional
 * background colour and the orientation of its children.
 */
open class ContainerModel : BaseComponentModel<ContainerModel>() {
    /** [STYLE_PLAIN], [STYLE_CARD] or [STYLE_WHITE_CARD]. */
    var style: Int = STYLE_PLAIN
    /** A white card with a light border in the classic theme. */
    var whiteColorLightBorder: Boolean = false
    @ColorRes
    var backgroundColorRes: Int = 0
    var isHorizontal: Boolean = false
    /** A fixed height in pixels (an empty spacer); 0 lets the content decide. */
    var fixedHeight: Int = 0

    // region live layout
    /** The container fills its parent's height (a fixed height wins while set). */
    var fillsParentHeight: Boolean = false

    /** A fixed height of [pixels]; it stops filling the parent's height. */
    @JvmName("withFixedHeight")
    fun setFixedHeight(pixels: Int): ContainerModel = apply { fixedHeight = pixels; fillsParentHeight = false }

    /** With true, fills the parent's height and drops any fixed height. */
    fun setMatchParentHeight(match: Boolean): ContainerModel = apply {
        fillsParentHeight = match
        if (match) fixedHeight = 0
    }
    // endregion

    /** Shows the container when hidden and hides it when shown. */
    fun toggleVisible(): ContainerModel = setVisible(!isVisible)


    companion object {
        const val STYLE_PLAIN = 0
        const val STYLE_CARD = 1
        const val STYLE_WHITE_CARD = 2
    }
}
