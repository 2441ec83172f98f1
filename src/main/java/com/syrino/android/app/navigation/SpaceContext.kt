package com.syrino.android.app.navigation

import androidx.fragment.app.Fragment
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.NonOwnableSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace

/**
 * A screen that belongs to a space: the space header, theme and status bar follow
 * [primarySpaceContext] (and [secondarySpaceContext], a segment inside it, when there is one).
 */
interface SpaceContext {
    val primarySpaceContext: OwnableSpace

    val secondarySpaceContext: NonOwnableSpace get() = NonOwnableSpace.EMPTY

    /** The status bar colour while the screen shows; EMPTY keeps the theme's. */
    val statusBarColor: MNColor get() = MNColor.EMPTY

    companion object {
        /**
         * The space [fragment] belongs to: its own for a SpaceContext, the current network for
         * network-wide screens, else the current space.
         */
        @JvmStatic
        fun getPrimarySpace(fragment: Fragment?): OwnableSpace = when (fragment) {
            is SpaceContext -> fragment.primarySpaceContext
            is CurrentNetworkContext, is DisableSpaceContext -> Network.current()
            else -> Spaces.currentSpace.value as? OwnableSpace ?: Network.current()
        }

        /** The segment [fragment] shows inside its space; EMPTY when none. */
        @JvmStatic
        fun getSecondarySpace(fragment: Fragment?): NonOwnableSpace =
            (fragment as? SpaceContext)?.secondarySpaceContext ?: NonOwnableSpace.EMPTY
    }
}
