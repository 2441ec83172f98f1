package com.syrino.android.ui.components

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The model of a switch row: its title, whether it is on, and the handlers of a flip and of a tap
 * on the title. The screen marks it busy while a change is saved and idle after.
 */
open class SwitchModel : BaseComponentModel<SwitchModel>() {

    var title: MNString = MNString.EMPTY
    var isToggled: Boolean = false
    var onToggleHandler: MNConsumer<SwitchModel>? = null
    var onTitleClickHandler: MNConsumer<SwitchModel>? = null

    fun setTitle(title: MNString): SwitchModel = apply { this.title = title }

    fun setToggled(toggled: Boolean): SwitchModel = apply { isToggled = toggled }

    /** The switch was flipped to [toggled] by the member. */
    fun signalToggle(toggled: Boolean) {
        isToggled = toggled
        MNCallback.safeInvoke(onToggleHandler, this)
    }

    /** The title was tapped. */
    fun signalTitleClick() {
        MNCallback.safeInvoke(onTitleClickHandler, this)
    }
}
