package com.syrino.android.features.settings.components

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A settings row with an editable text: [text] is the saved value, [dirtyText] what the member has
 * typed and not saved yet (the save handler receives it, with the model busy meanwhile).
 */
class SettingsEditModel : BaseComponentModel<SettingsEditModel>() {
    var title: String = ""
    var hint: String = ""
    var text: String = ""
        set(value) {
            field = value
            dirtyText = value
        }
    var dirtyText: String = ""

    /** Whether the typed text differs from the saved one. */
    val isDirty: Boolean get() = dirtyText != text
}
