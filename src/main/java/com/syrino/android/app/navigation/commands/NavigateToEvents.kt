/*
 * Opens the network-wide events feature when spaceId equals the current network's id, else
 * launches that space on its events feature with the tab.
 */
package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.network.CommandError

/** Opens the events of space [spaceId] (or of the network) on tab [tab] ("upcoming", "past"…). */
class NavigateToEvents @JvmOverloads constructor(
    val spaceId: Long,
    val tab: String? = null,
    onSuccess: MNAction? = null,
    onError: MNConsumer<in CommandError>? = null,
) : SolmeBexNavigationCommand() {
    private val success = onSuccess
    private val failure = onError

    override fun handleSolmeBexCommand(container: MainContainerFragment) {
        val done = MNAction { success?.run() }
        // Without a tab the network route falls back to the "event" tag, while the space route
        // passes null on; only the space route receives the failure callback.
        if (spaceId == Network.current().id) container.navigateToFeature("events", tag = tab ?: "event", onSuccess = done)
        else container.launchSpace(spaceId, "events", tag = tab, onSuccess = done, onError = MNConsumer { failure?.accept(it) })
    }
}
