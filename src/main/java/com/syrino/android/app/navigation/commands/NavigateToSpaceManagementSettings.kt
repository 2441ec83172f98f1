package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError

/**
 * Opens the management settings of the space [spaceId]; the screen listening on the navigation bus
 * fetches the space, shows its settings and runs [onSuccess].
 */
class NavigateToSpaceManagementSettings @JvmOverloads constructor(
    val spaceId: Long,
    val onSuccess: MNAction = MNAction {},
    override val onError: MNConsumer<CommandError>? = null,
    override val showLoading: Boolean = true
) : NavigationCommand()
