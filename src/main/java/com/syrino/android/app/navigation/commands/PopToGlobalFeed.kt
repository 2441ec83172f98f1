/*
 * Switches the main container to its global feed, optionally starts a live broadcast for the
 * current network as its caster, then runs the success callback.
 */
package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.network.CommandError

/** Goes back to the network's feed; [createBroadcast] then starts a live broadcast there. */
class PopToGlobalFeed @JvmOverloads constructor(
    val createBroadcast: Boolean = false,
    onSuccess: MNAction? = null,
    onError: MNConsumer<in CommandError>? = null,
) : SolmeBexNavigationCommand() {
    private val success = onSuccess
    private val failure = onError

    override fun handleSolmeBexCommand(container: MainContainerFragment) {
        container.showFragment(container.globalFeed)
        if (createBroadcast) com.syrino.android.features.live.context.LiveBroadcastActivity.startForCaster(Network.current())
        // Success runs as soon as these calls return, without waiting on any callback from the
        // container or the broadcast screen.
        success?.run()
    }
}
