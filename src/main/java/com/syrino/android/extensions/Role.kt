package com.syrino.android.extensions

import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.PersonThinData

/**
 * What the current network calls this member's role: its host name for a host, "Moderator" for a
 * moderator, its member name for everyone else.
 */
fun PersonThinData.getRoleSiloName(): MNString = when {
    isHost -> Network.current().hostSiloName
    isModerator -> MNString.fromStringRes(R.string.role_moderator)
    else -> Network.current().memberSiloName
}
