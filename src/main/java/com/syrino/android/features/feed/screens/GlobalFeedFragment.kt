package com.syrino.android.features.feed.screens

import android.os.Bundle
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.feed.models.Feed

/** The feed of the whole current network (every space's posts), with its live spaces row. */
class GlobalFeedFragment : BaseSpaceFeedFragment() {

    /** How many times the live spaces were asked for again (each live-space change asks once). */
    var liveSpacesRefreshCount: Int = 0
        private set

    /** The space this feed belongs to (the current network). */
    val primarySpaceContext: com.syrino.android.app.models.spaces.api.OwnableSpace
        get() = com.syrino.android.app.models.spaces.api.OwnableSpace.get(spaceId)

    /** Reloads the feed's live spaces row and the feed itself. */
    fun refreshLiveSpaces() {
        liveSpacesRefreshCount++
        Feed.getFeedInstanceForSpace(spaceId)?.signalCollectionStale()
        if (view != null) refresh()
    }

    companion object {
        @JvmStatic
        fun create(): GlobalFeedFragment = GlobalFeedFragment().apply {
            arguments = Bundle().apply { putLong(ARG_SPACE_ID, Network.current().id) }
        }
    }
}
