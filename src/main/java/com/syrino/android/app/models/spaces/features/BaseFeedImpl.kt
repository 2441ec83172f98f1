package com.syrino.android.app.models.spaces.features

import android.os.Bundle
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.features.api.Feed
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.extensions.withSpaceId
import com.syrino.android.legacy.BroadcastUtil
import timber.log.Timber
import com.syrino.android.features.feed.models.Feed as FeedCards

/**
 * The feed feature of the space [parentId]: its name, the sort it opens with, and whether it
 * defines filters and sorts. [checkFeedForNewActivity] looks at the server's newest posts: when
 * one is missing from the loaded feed, the feed is marked stale and "event:data:feed_update" is
 * broadcast for the space, so the screens showing it offer to refresh.
 */
open class BaseFeedImpl @JvmOverloads constructor(
    override val parentId: Long,
    override val name: String = "feed",
    override val defaultFeedSortId: Long = 0L,
    private val filterCount: Int = 0,
    private val sortCount: Int = 0,
) : Feed {

    override fun toOwnableSpaceFeature(): String = "feed"

    override fun hasFeedFilters(): Boolean = filterCount > 0 || feedFilters.isNotEmpty()

    override fun hasFeedSorts(): Boolean = sortCount > 0 || feedSorts.isNotEmpty()

    // region filters and sorts
    /** The filters, as the space's data lists them; filled by whoever reads that data. */
    override val feedFilters: MutableList<com.syrino.android.features.feed.data.FeedQueryEntryData> = mutableListOf()

    override val feedSorts: MutableList<com.syrino.android.features.feed.data.FeedQueryEntryData> = mutableListOf()
    // endregion

    override fun checkFeedForNewActivity() {
        val instance = FeedCards.getOrCreateFeedInstanceForSpace(parentId)
        NetworkPresenter.getSpacePosts(
            FragmentNavigator.subscriptionHandler,
            parentId,
            1,
            instance.perPage,
            MNConsumer { page ->
                val loaded = instance.cards.map { it.id }.toSet()
                val unseen = page.items.count { it.id !in loaded }
                if (unseen > 0) {
                    instance.signalCollectionStale()
                    BroadcastUtil.sendLocalBroadcast("event:data:feed_update", Bundle().withSpaceId(parentId))
                }
            },
            MNConsumer { Timber.w("Could not check feed %d for new activity: %s", parentId, it.message) },
        )
    }
}
