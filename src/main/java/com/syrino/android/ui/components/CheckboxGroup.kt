package com.syrino.android.ui.components

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer

/**
 * Check boxes that act together: in selection mode 0 exactly one is checked (a tap checks it and
 * unchecks the others), in mode 1 each toggles on its own. After each tap the toggle handler is
 * called with the group; [selectedCheckbox] is the box last checked or tapped.
 */
open class CheckboxGroup(val checkboxes: List<CheckBoxComponent>) {

    var selectionMode: Int = 0
        private set
    private var toggleHandler: MNConsumer<in CheckboxGroup>? = null
    private var selected: CheckBoxComponent? = null

    init {
        checkboxes.forEach { it.group = this }
        selected = checkboxes.firstOrNull { it.model.isChecked }
    }

    /** The box last checked (mode 0) or tapped (mode 1). */
    val selectedCheckbox: CheckBoxComponent
        get() = selected ?: checkboxes.first()

    /** The boxes checked now. */
    val checkedCheckboxes: List<CheckBoxComponent> get() = checkboxes.filter { it.model.isChecked }

    fun setSelectionMode(mode: Int): CheckboxGroup = apply { selectionMode = mode }

    fun setToggleHandler(handler: MNConsumer<in CheckboxGroup>?): CheckboxGroup = apply { toggleHandler = handler }

    /** Acts as a tap on the box at [index] without calling the toggle handler. */
    fun toggleIndex(index: Int): CheckboxGroup {
        val box = checkboxes.getOrNull(index) ?: return this
        apply(box)
        return this
    }

    private fun apply(box: CheckBoxComponent) {
        if (selectionMode == 0) {
            checkboxes.forEach { other ->
                other.model.changeChecked(other === box)
                if (other.hasView()) other.renderAndPopulate()
            }
        } else {
            box.model.changeChecked(!box.model.isChecked)
            if (box.hasView()) box.renderAndPopulate()
        }
        selected = box
    }

    internal fun onTapped(box: CheckBoxComponent) {
        // In single selection a tap on the checked box keeps it checked.
        if (selectionMode == 0 && box.model.isChecked) return
        apply(box)
        MNCallback.safeInvoke(toggleHandler, this)
    }
}
