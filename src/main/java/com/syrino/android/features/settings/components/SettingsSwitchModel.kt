package com.syrino.android.features.settings.components

import androidx.annotation.StringRes
import com.syrino.android.contexts.MBApplication
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A settings row with a title, an optional description and a switch. A tap flips [toggled] and
 * then tells the click handler ([signalToggle]).
 */
class SettingsSwitchModel : BaseComponentModel<SettingsSwitchModel>() {
    var title: String = ""
    var description: String = ""
    var toggled: Boolean = false
    var showDivider: Boolean = true
    /** A value the caller attaches to the row (e.g. the setting's id). */
    var dataTag: Any? = null

    fun setTitle(@StringRes titleRes: Int): SettingsSwitchModel = apply { title = MBApplication.context.getString(titleRes) }

    fun setDescription(@StringRes descriptionRes: Int): SettingsSwitchModel = apply { description = MBApplication.context.getString(descriptionRes) }

    fun setToggled(isToggled: Boolean): SettingsSwitchModel = apply { toggled = isToggled }

    fun setShowDivider(show: Boolean): SettingsSwitchModel = apply { showDivider = show }

    /** The switch was tapped: flips [toggled] and tells the click handler. */
    fun signalToggle() {
        toggled = !toggled
        markDirty()
        signalClick()
    }
}
