package com.syrino.android.features.feed.components.spaceheader

import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The model of a [SpaceHeaderComponent]: the [space] on top of a feed, whether the network's
 * avatar shows beside the space's ([isLeftAvatarVisible]) and the space's broadcast when it is
 * live ([onlineLiveSpace]).
 */
class SpaceHeaderModel(var space: Space) : BaseComponentModel<SpaceHeaderModel>() {
    var isLeftAvatarVisible: Boolean = true

    private var liveSpace: LiveSpace? = null

    /** The space's live broadcast; only read while [isLive]. */
    val onlineLiveSpace: LiveSpace get() = liveSpace ?: throw IllegalStateException("${space.name} is not live")

    val isLive: Boolean get() = liveSpace != null

    /** Shows [live] as the space's broadcast (null: not live). */
    fun setOnlineLiveSpace(live: LiveSpace?): SpaceHeaderModel = apply { liveSpace = live }
}
