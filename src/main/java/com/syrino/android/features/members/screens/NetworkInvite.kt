package com.syrino.android.features.members.screens

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.invite.screens.InviteFragment

/** Opens the screen where the member invites people to this network. */
fun Network.onReferMembersClicked() {
    InviteFragment.createForSpace(id).show()
}
