package com.syrino.android.features.welcomechecklist.models.data

import com.syrino.android.features.welcomechecklist.models.json.data.WelcomeChecklistData
import java.io.Serializable
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import consumers.ActionCallbackConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.ui.components.todo.base.BaseComponent

/** One item of the welcome checklist; [isCompleted] changes when the member ticks it. */
class WelcomeChecklistItem(val data: WelcomeChecklistData.ItemData) : Serializable {
    val id: Long get() = data.id

    var isCompleted: Boolean
        get() = data.isCompleted
        set(value) { data.isCompleted = value }

    // region welcome checklist rows
    /**
     * Ticks ([checked]) or unticks this item: it is saved on the server, the network's checklist
     * takes the server's counts and [component] redraws; then [onSuccess] runs. A failed save
     * puts the item back as it was and hands the error to [onError].
     */
    @JvmOverloads
    fun updateProgress(component: BaseComponent<*, *>?, checked: Boolean, onSuccess: MNAction? = null, onError: MNConsumer<in CommandError>? = null) {
        isCompleted = checked
        component?.renderAndPopulate()
        val checklist = Network.current().welcomeChecklist
        // The app's screen hears the answer: the tick of a step whose link closes the checklist
        // screen at once still counts on the main screen's strip.
        NetworkPresenter.updateWelcomeChecklistItem(com.syrino.android.contexts.MBApplication.getMainActivity(), checklist.networkId, id, checked, ActionCallbackConsumer(22, MNAction {
            // Case 22 took the server's totals into the network's checklist.
            checklist.items.filter { it.id == id }.forEach { it.isCompleted = checked }
            component?.renderAndPopulate()
            // The main screen's strip redraws from the new totals.
            com.syrino.android.contexts.MBApplication.eventBus.send(com.syrino.android.features.welcomechecklist.api.WelcomeChecklistProgressUpdatedEvent, com.syrino.android.contexts.MBApplication.scope)
            onSuccess?.run()
        }), app.dispatch7.DeferredActionConsumer(this, MNConsumer<CommandError> { error ->
            // DeferredActionConsumer 0 put the item back (completed = !checked) before this runs.
            component?.renderAndPopulate()
            onError?.accept(error)
        }, checked, 0))
    }
    // endregion
}
