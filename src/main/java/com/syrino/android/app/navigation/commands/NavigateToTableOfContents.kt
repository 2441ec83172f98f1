/*
 * Launches the space on its "content" feature through the main container; unlike the sibling
 * commands, there is no separate route when spaceId is the current network's id.
 */
package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.network.CommandError

/** Opens the table of contents (a course's content) of space [spaceId]. */
class NavigateToTableOfContents @JvmOverloads constructor(
    val spaceId: Long,
    val referralToken: String? = null,
    val inviteToken: String? = null,
    onSuccess: MNAction? = null,
    onError: MNConsumer<in CommandError>? = null,
) : SolmeBexNavigationCommand() {
    private val success = onSuccess
    private val failure = onError

    override fun handleSolmeBexCommand(container: MainContainerFragment) {
        // Both callbacks are wrapped, so a missing handler turns success or failure into a no-op.
        container.launchSpace(spaceId, "content", onSuccess = MNAction { success?.run() }, onError = MNConsumer { failure?.accept(it) })
    }
}
