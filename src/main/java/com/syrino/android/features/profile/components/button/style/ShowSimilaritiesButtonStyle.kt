package com.syrino.android.features.profile.components.button.style

import com.syrino.android.app.component.button.style.FillButtonStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.extensions.ifDarkLight

/** The legacy profile's "show similarities" button: a small translucent pill with bold text. */
class ShowSimilaritiesButtonStyle : FillButtonStyle() {
    override val buttonSize: Int = 3
    override val backgroundColor: MNColor? = MNColor.white_alpha15.ifDarkLight(MNColor.fillColor)
    override val textColor: MNColor? = MNColor.white.ifDarkLight(MNColor.textInvertedColor)
    override val isBold: Boolean = true
}
