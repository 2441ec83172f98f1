package com.syrino.android.ui.compose.components.iconbutton

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Immutable
import com.syrino.android.app.models.strings.MNString

/**
 * A round button filled with the secondary fill, showing one icon; [text] describes it for
 * accessibility. Callers name the icon iconResId or drawableRes and the text contentDesc as well.
 */
@Immutable
class FilledIconButtonModel(
    @DrawableRes iconResId: Int = 0,
    text: MNString = MNString.EMPTY,
    val size: FilledIconButtonSize = FilledIconButtonSize.Medium,
    val onClick: () -> Unit = {},
    val enabled: Boolean = true,
    @DrawableRes drawableRes: Int = iconResId,
    contentDesc: MNString = text,
) {
    @DrawableRes
    val iconResId: Int = drawableRes
    val text: MNString = contentDesc
}
