package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.network.CommandError

/** Opens the collection [collectionId] of the network's spaces. */
class NavigateToSolmeBexCollection @JvmOverloads constructor(
    val collectionId: Long,
    onSuccess: MNAction? = null,
    onError: MNConsumer<in CommandError>? = null,
) : SolmeBexNavigationCommand() {
    private val success = onSuccess
    private val failure = onError

    /** For Java callers that pass the default-arguments mask and marker by hand. */
    constructor(collectionId: Long, onSuccess: MNAction?, onError: MNConsumer<in CommandError>?, mask: Int, marker: Any?) :
        this(collectionId, onSuccess, onError)

    override fun handleSolmeBexCommand(container: MainContainerFragment) {
        container.showSolmeBexCollection(collectionId, MNAction { success?.run() })
    }
}
