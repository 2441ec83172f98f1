package com.syrino.android.ui.components

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A small bubble with a [text], pointing at [xPosition] (pixels from its container's left). It
 * may be hidden ([invisible]) until shown again ([show] or [visible]).
 */
class TooltipModel : BaseComponentModel<TooltipModel>() {
    var text: MNString = MNString.EMPTY
    var xPosition: Int = -1
    fun setText(text: MNString): TooltipModel = apply { this.text = text }

    fun setXPosition(x: Int): TooltipModel = apply { xPosition = x }

    /** Hides the bubble until [show] or [visible]. */
    fun invisible(): TooltipModel = setVisible(false)

    companion object {
        /** "Save N%": the annual plan's saving over paying monthly. */
        @JvmStatic
        fun createPriceSave(percent: Int): TooltipModel =
            TooltipModel().setText(MNString.fromStringRes(R.string.save_percent_template, percent))
    }
}
