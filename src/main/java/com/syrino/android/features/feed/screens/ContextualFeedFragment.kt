package com.syrino.android.features.feed.screens

import android.os.Bundle
import com.syrino.android.app.models.spaces.api.Space
import java.io.Serializable

/**
 * A space's feed opened from another space (argument "secondary_space", e.g. an event's space
 * opened from its course): the feed of "space_id", shown in the context of the secondary space.
 */
class ContextualFeedFragment : BaseSpaceFeedFragment() {

    companion object {
        const val ARG_SECONDARY_SPACE = "secondary_space"

        /** The feed of [spaceId] opened from [secondarySpace]. */
        @JvmStatic
        fun create(spaceId: Long, secondarySpace: Space?): ContextualFeedFragment = ContextualFeedFragment().apply {
            arguments = Bundle().apply {
                putLong(ARG_SPACE_ID, spaceId)
                if (secondarySpace != null) putSerializable(ARG_SECONDARY_SPACE, secondarySpace as Serializable)
            }
        }
    }
}
