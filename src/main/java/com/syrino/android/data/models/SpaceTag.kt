package com.syrino.android.data.models

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString

/**
 * The space a post or event sits in, as its tag shows it: the space's [id] and its [name], taken
 * from the loaded space (or the current network, or its spaces as last fetched in full) with that
 * id, empty when none is loaded.
 */
class SpaceTag(val id: Long) {
    /** The space's display name. */
    val name: MNString
        get() = MNString.fromString(
            OwnableSpace.get(id).takeIf { id > 0L && it.id == id }?.name
                ?: runCatching { Network.current() }.getOrNull()?.let { n -> n.takeIf { it.id == id }?.name ?: n.data.spaces.firstOrNull { it.id == id }?.name }
        )
}
