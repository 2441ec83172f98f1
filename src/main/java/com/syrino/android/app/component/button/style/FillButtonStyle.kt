package com.syrino.android.app.component.button.style

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.extensions.ifDarkLight

/**
 * The look of a [com.syrino.android.app.component.button.ButtonComponent]: a filled button in the
 * theme's button colour. Subclasses change the colours, the size (0 regular … 3 compact) or the gap
 * between icon and text.
 */
open class FillButtonStyle {
    /** 0 large, 1 regular, 2 small, 3 compact. */
    open val buttonSize: Int = 1
    open val iconTextPadding: MNDimen = MNDimen.fromDimensionRes(R.dimen.pixel_8dp)
    /** Null takes the theme's button colour. */
    open val backgroundColor: MNColor? = null
    /** Null takes the theme's text-on-button colour. */
    open val textColor: MNColor? = null
    open val disabledBackgroundColor: MNColor = ifDarkLight(MNColor.grey_6, MNColor.fillColor)
    open val disabledTextColor: MNColor = ifDarkLight(MNColor.grey_4, MNColor.textTertiaryColor)
    open val isBold: Boolean = false
}
