package com.syrino.android.features.welcomechecklist.models.data

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.welcomechecklist.models.json.data.WelcomeChecklistData
import java.io.Serializable

/** The welcome checklist of a network: its items and the progress the server counted. */
class WelcomeChecklist : Serializable {
    val items: MutableList<WelcomeChecklistItem> = mutableListOf()

    var isVisible: Boolean = false
        private set

    var totalCount: Int = 0
        private set

    var completedCount: Int = 0
        private set

    /** Every item is done. */
    val isComplete: Boolean get() = totalCount > 0 && completedCount >= totalCount

    /** Takes the server's counts after an item changed. */
    fun updateProgress(total: Int, completed: Int) {
        totalCount = total.coerceAtLeast(0)
        completedCount = completed.coerceIn(0, totalCount)
    }

    fun update(data: WelcomeChecklistData) {
        items.clear()
        data.items.forEach { items.add(WelcomeChecklistItem(it)) }
        isVisible = data.isVisible
        updateProgress(items.size, items.count { it.isCompleted })
    }

    // region fetch
    /** The network this checklist belongs to. */
    var networkId: Long = 0L

    /** No items were fetched yet. */
    fun isEmpty(): Boolean = items.isEmpty()

    /** Fetches the items and progress from the server, takes them in and announces the new progress when it has items. */
    fun fetchProgress(handler: com.syrino.android.presenters.utils.SubscriptionHandler?) {
        com.syrino.android.app.network.NetworkPresenter.getWelcomeChecklist(handler, networkId, MNConsumer { data ->
            update(data)
            // With no items nothing is announced (the main screen would fetch again).
            if (!isEmpty()) com.syrino.android.contexts.MBApplication.eventBus.send(com.syrino.android.features.welcomechecklist.api.WelcomeChecklistProgressUpdatedEvent, com.syrino.android.contexts.MBApplication.scope)
        }, null)
    }
    // endregion

    companion object {
        /** Fills [checklist] from [data], then hands it to [consumer]. */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun onChecklistFetched(checklist: WelcomeChecklist, consumer: MNConsumer<*>?, data: WelcomeChecklistData) {
            checklist.update(data)
            (consumer as MNConsumer<Any?>?)?.accept(checklist)
        }
    }
}
