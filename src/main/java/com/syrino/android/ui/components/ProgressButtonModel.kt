package com.syrino.android.ui.components

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The model of a button that shows a spinner while its action runs (markBusy / markIdle) and a
 * progress (0 to 100) beside its title.
 */
class ProgressButtonModel : BaseComponentModel<ProgressButtonModel>() {
    var title: MNString = MNString.EMPTY
    var progress: Int = 0
        set(value) {
            field = value.coerceIn(0, 100)
        }

    fun setTitle(title: MNString): ProgressButtonModel = apply { this.title = title }
}
