package com.syrino.android.features.settings.components

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** A card with a title, a description and a switch (a notification setting of a space, say). */
class SettingsSwitchCardModel : BaseComponentModel<SettingsSwitchCardModel>() {
    var title: String = ""
    var description: String = ""
    var toggled: Boolean = false
    var onToggleHandler: MNConsumer<in SettingsSwitchCardModel>? = null

    /** The switch was flipped: keeps the new state and tells the handler. */
    fun signalToggle(isToggled: Boolean) {
        toggled = isToggled
        markDirty()
        onToggleHandler?.accept(this)
    }
}
