/*
 * Shows a space's pinned posts in the base feed screen, which loads and pages whatever
 * feedInstance returns.
 */
package com.syrino.android.features.feed.screens

import android.os.Bundle
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.app.models.spaces.api.Space

/** The pinned posts of [space] of one pin type ([pinType], argument "pin_type"). */
class PinnedFeedFragment : BaseSpaceFeedFragment() {

    val space: Space by lazy { getArgumentSafe<Space?>(ARG_SPACE, null) ?: error("PinnedFeedFragment needs a space") }

    val pinType: String get() = getArgumentSafe(ARG_PIN_TYPE, "")

    /**
     * The base screen's refresh, paging and showFeed all read this pinned instance for spaceId
     * instead of the space's feed.
     */
    override val feedInstance: Feed.Instance get() = Feed.getOrCreatePinnedInstanceForSpace(spaceId)

    companion object {
        const val ARG_SPACE = "space"
        const val ARG_PIN_TYPE = "pin_type"

        @JvmStatic
        fun create(space: Space, pinType: String): PinnedFeedFragment = PinnedFeedFragment().apply {
            arguments = Bundle().apply {
                putSerializable(ARG_SPACE, space)
                // Stored alongside the space because the base screen reads spaceId only from this
                // key, and it is 0 when missing.
                putLong(ARG_SPACE_ID, space.id)
                putString(ARG_PIN_TYPE, pinType)
            }
        }
    }
}
