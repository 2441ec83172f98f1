package com.syrino.android.ui.compose.components.iconbutton

import androidx.annotation.DrawableRes

import com.syrino.android.app.models.strings.MNString

/**
 * Equality includes onClick, so models holding different lambda instances never compare equal.
 */
data class IconButtonModel(
    @DrawableRes val iconRes: Int,
    val contentDescription: MNString,
    val size: IconButtonSize,
    val style: IconButtonStyle,
    val onClick: () -> Unit,
    val isEnabled: Boolean = true,
) {
    companion object {
        /** The same model, with the names the style previews use. */
        operator fun invoke(drawableRes: Int, style: IconButtonStyle, size: IconButtonSize, contentDesc: MNString, onClick: () -> Unit, enabled: Boolean = true) =
            IconButtonModel(drawableRes, contentDesc, size, style, onClick, enabled)

        /** The same model, with the names the back/close buttons use. */
        operator fun invoke(icon: Int, iconContentDescription: MNString, size: IconButtonSize, style: IconButtonStyle, onClick: () -> Unit) =
            IconButtonModel(icon, iconContentDescription, size, style, onClick, true)
    }
}
