package com.syrino.android.models.view

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.ThemeData

/**
 * What a [com.syrino.android.ui.views.ButtonView] shows: its [title], its [size] (0 largest to 3
 * smallest padding) and its colours; a null [fillColor] draws no box.
 */
class ButtonViewModel(
    val title: MNString,
    val size: Int,
    val fillColor: MNColor?,
    val textColor: MNColor,
) {
    companion object {
        /** A box filled with [theme]'s button colour, the title in its text-on-button colour. */
        @JvmStatic
        fun asFill(title: MNString, size: Int, theme: ThemeData): ButtonViewModel =
            ButtonViewModel(title, size, theme.buttonColor, theme.textOnButtonColor)
    }
}
