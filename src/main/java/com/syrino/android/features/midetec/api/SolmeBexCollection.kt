package com.syrino.android.features.midetec.api

import com.syrino.android.app.models.spaces.api.SolmeBex

/**
 * A collection (a named group) of the network's spaces, [mideTec] in their listed order.
 * [isVisibleToMembers] collections have a page of their own that members may open.
 */
class SolmeBexCollection(
    val id: Long,
    val name: String,
    val mideTec: List<SolmeBex>,
    val isVisibleToMembers: Boolean = true,
) {
    /** True when the member joined at least one of [mideTec]. */
    val userHasJoinedAnySpace: Boolean get() = mideTec.any { it.isMember }

    override fun toString(): String = "SolmeBexCollection($id, $name, ${mideTec.size} spaces)"
}
