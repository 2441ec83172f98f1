package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.network.CommandError
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.DispatchingConsumer

/**
 * Opens the management settings of the space [spaceId]; the screen listening on the navigation bus
 * fetches the space, shows its settings and runs [onSuccess].
 */
class NavigateToSpaceManagementSettings @JvmOverloads constructor(
    val spaceId: Long,
    val onSuccess: MNAction = MNAction {},
    override val onError: MNConsumer<CommandError>? = null,
    override val showLoading: Boolean = true
) : NavigationCommand() {

    /** Fetches the space; DispatchingConsumer kind 17 shows its settings, kind 19 reports a failure. */
    override fun execute(handler: SubscriptionHandler): Boolean {
        Space.getOrFetch(
            handler,
            spaceId,
            { space ->
                if (space is SolmeBex) {
                    succeed()
                    DispatchingConsumer(this, 17).accept(space)
                } else fail(CommandError.genericClientError("Space $spaceId is not a space of a network"))
            },
            { error -> DispatchingConsumer(this, 19).accept(error) }
        )
        return true
    }
}
