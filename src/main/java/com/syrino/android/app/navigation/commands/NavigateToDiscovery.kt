/*
 * Picks one of two routes on the main container: the current network's id opens the network-wide
 * discovery feature, and any other id launches that space on its discovery feature.
 */
package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.network.CommandError

/** Opens the discovery page of space [spaceId] (or of the network). */
class NavigateToDiscovery @JvmOverloads constructor(
    val spaceId: Long,
    onSuccess: MNAction? = null,
    onError: MNConsumer<in CommandError>? = null,
) : SolmeBexNavigationCommand() {
    private val success = onSuccess
    private val failure = onError

    override fun handleSolmeBexCommand(container: MainContainerFragment) {
        val done = MNAction { success?.run() }
        // Only the space route is given the failure callback; the feature route is passed none, so
        // a failure is forwarded only when a space is launched.
        if (spaceId == Network.current().id) container.navigateToFeature("discovery", onSuccess = done)
        else container.launchSpace(spaceId, "discovery", onSuccess = done, onError = MNConsumer { failure?.accept(it) })
    }
}
