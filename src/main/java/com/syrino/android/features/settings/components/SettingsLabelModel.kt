package com.syrino.android.features.settings.components

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A settings row showing a [label] with its [value] (a plan's status, what it gives access to);
 * with a click handler the row opens something.
 */
class SettingsLabelModel : BaseComponentModel<SettingsLabelModel>() {
    var label: String = ""
    var value: String = ""
    /** The colour of [value]; null for the plain one. */
    var style: SettingsLabelComponent.Style? = null
    val isClickable: Boolean get() = hasClickHandler()
}
