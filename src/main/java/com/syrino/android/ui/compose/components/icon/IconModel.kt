package com.syrino.android.ui.compose.components.icon

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.syrino.android.app.models.strings.MNString

/**
 * A drawable icon tinted with [tint] (unspecified keeps the drawable's own colours), [size] across
 * (null: 24 dp). Callers name the drawable resId or iconResId and the tint tint or color.
 */
@Immutable
class IconModel(
    @DrawableRes resId: Int = 0,
    tint: Color = Color.Unspecified,
    val contentDescription: MNString = MNString.EMPTY,
    val size: Dp? = null,
    @DrawableRes iconResId: Int = resId,
    color: Color = tint,
) {
    @DrawableRes
    val resId: Int = iconResId
    val tint: Color = color

    override fun equals(other: Any?): Boolean = other is IconModel && resId == other.resId &&
        tint == other.tint && contentDescription == other.contentDescription && size == other.size

    override fun hashCode(): Int = ((resId * 31 + tint.hashCode()) * 31 + contentDescription.hashCode()) * 31 + size.hashCode()
}
