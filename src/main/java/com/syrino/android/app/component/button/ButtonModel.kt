package com.syrino.android.app.component.button

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.component.button.style.FillButtonStyle
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The model of a [ButtonComponent]: its text, optional icon, [componentStyle], width (fill or wrap)
 * and where it sits across the row. Taps reach the model's click handler.
 */
open class ButtonModel : BaseComponentModel<ButtonModel>() {
    var buttonText: MNString = MNString.EMPTY
        @JvmName("assignButtonText") set
    @DrawableRes
    var iconResId: Int = 0
        @JvmName("assignIconResId") set
    var componentStyle: FillButtonStyle = FillButtonStyle()
        @JvmName("assignComponentStyle") set
    var horizontalAnchor: HorizontalAlignment = HorizontalAlignment.FILL
        private set
    var isWrapContentWidth: Boolean = false
        private set
    /** Overrides the style's size when set (0 large … 3 compact). */
    var size: Int = -1
        private set

    fun setButtonText(text: MNString): ButtonModel = apply { buttonText = text }
    fun setButtonText(@StringRes id: Int): ButtonModel = setButtonText(MNString.fromStringRes(id))
    fun setButtonText(text: String?): ButtonModel = setButtonText(MNString.fromString(text))
    fun setIconResId(@DrawableRes id: Int): ButtonModel = apply { iconResId = id }
    fun hasIcon(): Boolean = iconResId != 0
    fun setComponentStyle(style: FillButtonStyle): ButtonModel = apply { componentStyle = style }
    fun setHorizontalAnchor(anchor: HorizontalAlignment): ButtonModel = apply { horizontalAnchor = anchor }
    fun setWrapContentWidth(): ButtonModel = apply { isWrapContentWidth = true }
    fun setSize(size: Int): ButtonModel = apply { this.size = size }

}
