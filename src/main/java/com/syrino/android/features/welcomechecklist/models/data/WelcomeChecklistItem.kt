package com.syrino.android.features.welcomechecklist.models.data

import com.syrino.android.features.welcomechecklist.models.json.data.WelcomeChecklistData
import java.io.Serializable
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.components.todo.base.BaseComponent

/** One item of the welcome checklist; [isCompleted] changes when the member ticks it. */
class WelcomeChecklistItem(val data: WelcomeChecklistData.ItemData) : Serializable {
    val id: Long get() = data.id

    var isCompleted: Boolean
        get() = data.isCompleted
        set(value) { data.isCompleted = value }

    // region welcome checklist rows
    /**
     * Ticks ([checked]) or unticks this item: the network's checklist counts it again and
     * [component] redraws; then [onSuccess] runs. [onError] is for a failed save.
     */
    @JvmOverloads
    fun updateProgress(component: BaseComponent<*, *>?, checked: Boolean, onSuccess: MNAction? = null, onError: MNConsumer<in CommandError>? = null) {
        isCompleted = checked
        val checklist = Network.current().welcomeChecklist
        if (checklist.items.any { it.id == id }) {
            checklist.updateProgress(checklist.items.size, checklist.items.count { it.isCompleted })
        }
        component?.renderAndPopulate()
        onSuccess?.run()
    }
    // endregion
}
