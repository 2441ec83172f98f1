package com.syrino.android.app.component.button.toggle

import androidx.annotation.DrawableRes
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.style.FillButtonStyle
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * An icon button with an on and an off state (camera, microphone, torch): the icon follows
 * [isToggleOn]; [signalToggle] flips the state and tells the toggle handler the new one.
 */
class ToggleableButtonModel : BaseComponentModel<ToggleableButtonModel>() {
    var isToggleOn: Boolean = true
    @DrawableRes var toggleOnResId: Int = 0
        private set
    @DrawableRes var toggleOffResId: Int = 0
        private set
    /** The icon while the button is disabled; 0 uses the off icon. */
    @DrawableRes var toggleDisabledResId: Int = 0
        private set
    var componentStyle: FillButtonStyle = FillButtonStyle()
        private set
    var isWrapContentWidth: Boolean = false
        private set
    var onToggleHandler: MNConsumer<Boolean>? = null
        private set

    fun setToggleOnResId(@DrawableRes id: Int): ToggleableButtonModel = apply { toggleOnResId = id }
    fun setToggleOffResId(@DrawableRes id: Int): ToggleableButtonModel = apply { toggleOffResId = id }
    fun setToggleDisabledResId(@DrawableRes id: Int): ToggleableButtonModel = apply { toggleDisabledResId = id }
    fun setComponentStyle(style: FillButtonStyle): ToggleableButtonModel = apply { componentStyle = style }
    fun setWrapContentWidth(): ToggleableButtonModel = apply { isWrapContentWidth = true }
    fun setOnToggleHandler(handler: MNConsumer<Boolean>?): ToggleableButtonModel = apply { onToggleHandler = handler }

    /** Sets the on state without telling the handler (e.g. restored from preferences). */
    fun setEnabled(on: Boolean): ToggleableButtonModel {
        isToggleOn = on
        return markDirty()
    }

    /** The icon for the current state. */
    @get:DrawableRes
    val currentIconResId: Int
        get() = when {
            !isEnabled && toggleDisabledResId != 0 -> toggleDisabledResId
            isToggleOn && isEnabled -> toggleOnResId
            else -> toggleOffResId
        }

    /** Flips the state, redraws and tells the toggle handler the new state. */
    fun signalToggle() {
        if (!isEnabled) return
        isToggleOn = !isToggleOn
        markDirty()
        MNCallback.safeInvoke(onToggleHandler, isToggleOn)
    }
}
