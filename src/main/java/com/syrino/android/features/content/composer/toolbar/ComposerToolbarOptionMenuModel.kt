package com.syrino.android.features.content.composer.toolbar

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The options menu of the composer toolbar: the options offered (their titles and the event name
 * each sends), who hears a chosen option and the undo button, and whether the menu goes back to
 * its first page after an option is chosen.
 */
class ComposerToolbarOptionMenuModel : BaseComponentModel<ComposerToolbarOptionMenuModel>() {
    /** The options, title to event name, in order. */
    val options: MutableList<Pair<MNString, String>> = mutableListOf()

    /** Told the event name of the chosen option. */
    var onEventOptionClick: MNConsumer<String>? = null

    /** Runs when the undo button is tapped; none hides nothing but does nothing. */
    var onUndoClick: MNAction? = null

    /** Whether choosing an option shows the first page of the menu again. */
    var resetMenuOnEventClick: Boolean = true

    fun addOption(title: MNString, eventName: String): ComposerToolbarOptionMenuModel = apply { options.add(title to eventName) }
}
