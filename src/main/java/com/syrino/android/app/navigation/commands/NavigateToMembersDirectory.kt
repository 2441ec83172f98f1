/*
 * Routes by id on the main container: the current network's id opens the network-wide member list
 * feature, any other id launches that space's member list, and the list type goes to either route
 * unchanged.
 */
package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.members.screens.SpaceMembersFragment

/** Opens the member directory of space [spaceId] (or of the network) on list [type]. */
class NavigateToMembersDirectory @JvmOverloads constructor(
    val spaceId: Long,
    val type: SpaceMembersFragment.MemberListType? = null,
    onSuccess: MNAction? = null,
    onError: MNConsumer<in CommandError>? = null,
) : SolmeBexNavigationCommand() {
    private val success = onSuccess
    private val failure = onError

    override fun handleSolmeBexCommand(container: MainContainerFragment) {
        // done is shared by both routes and runs the success handler only when one was given; the
        // failure handler is wired only to the space route, since the feature call takes none
        // here.
        val done = MNAction { success?.run() }
        if (spaceId == Network.current().id) container.navigateToFeature("member_list", memberListType = type, onSuccess = done)
        else container.launchSpace(spaceId, "member_list", memberListType = type, onSuccess = done, onError = MNConsumer { failure?.accept(it) })
    }
}
