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
)
