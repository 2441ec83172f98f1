package com.syrino.android.ui.components

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The model of a [DropdownComponent]: the [entries] to choose from (any objects, shown through
 * [labelOf]), the selected position, and the handler told of each new selection.
 */
class DropdownModel : BaseComponentModel<DropdownModel>() {
    /** The choices, in display order. */
    var entries: MutableList<Any?> = mutableListOf()

    /** The selected position, -1 for none. */
    var selectedIndex: Int = -1
        private set

    /** The text shown for an entry. */
    var labelOf: (Any?) -> String = { it?.toString().orEmpty() }

    /** Shown while nothing is selected. */
    var placeholder: String = ""

    /** Told (with the selected entry) whenever the selection changes. */
    var onItemSelectedHandler: MNConsumer<Any?>? = null

    fun setEntries(items: List<Any?>): DropdownModel = apply {
        entries = items.toMutableList()
        if (selectedIndex >= entries.size) selectedIndex = -1
    }

    /** The selected entry, or null when none is. */
    fun getSelectedItem(): Any? = entries.getOrNull(selectedIndex)

    /** The text for the current selection (the placeholder when none). */
    val selectedLabel: String get() = if (selectedIndex in entries.indices) labelOf(entries[selectedIndex]) else placeholder

    /** Selects [index] without telling the handler. */
    fun setSelectedIndex(index: Int): DropdownModel = apply {
        selectedIndex = if (index in entries.indices) index else -1
    }

    /** Selects [index], redraws and tells the handler. */
    fun selectItem(index: Int) {
        setSelectedIndex(index)
        markDirty()
        MNCallback.safeInvoke(onItemSelectedHandler, getSelectedItem())
    }
}
