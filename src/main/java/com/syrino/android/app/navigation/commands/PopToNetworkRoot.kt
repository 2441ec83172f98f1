package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.network.CommandError

/** Goes back to the network's landing destination (the main screen's logo or home tab). */
class PopToNetworkRoot : SolmeBexNavigationCommand() {
    override fun handleSolmeBexCommand(container: MainContainerFragment) {
        container.reload(container, true, MNAction { })
    }
}
