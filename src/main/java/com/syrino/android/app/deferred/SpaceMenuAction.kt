package com.syrino.android.app.deferred

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import java.io.Serializable

/**
 * An entry of a space's more menu, opened through the app's own links: kind 0 the space's details,
 * 1 a new live stream in it, 2 its group management.
 */
class SpaceMenuAction(val kind: Int, val space: OwnableSpace) : MNAction, Serializable {

    override fun runThrows() {
        val base = "spaces/${Network.current().id}/spaces/${space.id}"
        DeepLinkManager.handleLink(
            when (kind) {
                0 -> "$base/about"
                1 -> "$base/live_spaces/new"
                else -> "$base/admin/"
            },
            true
        )
    }
}
