package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.network.CommandError

/**
 * Opens the feed of space [spaceId] (the network's own feed when it is the network), filtered by
 * content type [filter] when given; the tokens come from an invite or referral link.
 */
class NavigateToFeed @JvmOverloads constructor(
    val spaceId: Long,
    val referralToken: String? = null,
    val inviteToken: String? = null,
    val filter: String? = null,
    onSuccess: MNAction? = null,
    onError: MNConsumer<in CommandError>? = null,
) : SolmeBexNavigationCommand() {
    private val success = onSuccess
    private val failure = onError

    override fun handleSolmeBexCommand(container: MainContainerFragment) {
        val done = MNAction { success?.run() }
        if (spaceId == Network.current().id) container.navigateToFeature("feed", category = filter, onSuccess = done)
        else container.launchSpace(spaceId, "feed", category = filter, onSuccess = done, onError = MNConsumer { failure?.accept(it) })
    }
}
