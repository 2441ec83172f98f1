/*
 * Opens a screen of space `spaceId`. Kind 0 goes through a deep link built from the current
 * network's id and the space id; every other kind sends a navigation command.
 */
package com.syrino.android.app.deferred

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.commands.NavigateToSpaceManagementSettings
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.utils.sendNavigationCommand
import java.io.Serializable

/** Space [spaceId]'s invite screen (kind 0) or the member's own settings in it (kind 1: SpaceManagementFragment). */
class SpaceSettingsAction(val spaceId: Long, val kind: Int) : MNAction, Serializable {

    override fun runThrows() {
        // Example: network 3 and space 42 give "spaces/3/spaces/42/invite".
        if (kind == 0) DeepLinkManager.handleLink("spaces/${Network.current().id}/spaces/$spaceId/invite", true)
        else sendNavigationCommand(NavigateToSpaceManagementSettings(spaceId))
    }
}
