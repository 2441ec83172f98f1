package com.syrino.android.features.profile.screens

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.invite.screens.InviteFragment

/**
 * A remembered tap action of the profile screen, picked by [kind]. Kind 18 (the ambassador tag)
 * opens the invite screen of the current network.
 */
class InviteClickAction(private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            18 -> InviteFragment.createForSpace(Network.current().id).show()
        }
    }
}
