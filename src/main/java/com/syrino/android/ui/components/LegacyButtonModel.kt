package com.syrino.android.ui.components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The model of a [LegacyButtonComponent]: its [title], an optional icon of [iconSize] dp and a
 * [size] (0 large … 3 compact; -1 takes the style's). [disabled] mirrors the enabled state.
 */
open class LegacyButtonModel : BaseComponentModel<LegacyButtonModel>() {
    var title: MNString = MNString.EMPTY
    @DrawableRes
    @set:JvmName("assignIconRes")
    var iconRes: Int = 0
    @set:JvmName("assignIconSize")
    var iconSize: Int = 20
    @set:JvmName("assignSize")
    var size: Int = -1

    /** The reverse of [isEnabled]; setting it redraws the button. */
    var disabled: Boolean
        get() = !isEnabled
        set(value) {
            markEnabled(!value)
        }

    fun setTitle(title: MNString): LegacyButtonModel = apply { this.title = title }
    fun setTitle(@StringRes id: Int): LegacyButtonModel = setTitle(MNString.fromStringRes(id))
    fun setTitle(title: String?): LegacyButtonModel = setTitle(MNString.fromString(title))

    fun hasIcon(): Boolean = iconRes != 0

    /** The icon beside the title and its size in dp. */
    fun setIconRes(@DrawableRes id: Int): LegacyButtonModel = apply { iconRes = id }
    fun setIconSize(sizeDp: Int): LegacyButtonModel = apply { iconSize = sizeDp }

    /** Sets the [size] (0 large … 3 compact). */
    fun setSize(size: Int): LegacyButtonModel = apply { this.size = size }
}
