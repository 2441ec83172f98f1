package com.syrino.android.app.deferred

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import java.io.Serializable

/** Space [spaceId]'s invite screen (kind 0) or the member's own settings in it (kind 1). */
class SpaceSettingsAction(val spaceId: Long, val kind: Int) : MNAction, Serializable {

    override fun runThrows() {
        val base = "spaces/${Network.current().id}/spaces/$spaceId"
        DeepLinkManager.handleLink(if (kind == 0) "$base/invite" else "$base/settings/", true)
    }
}
