package com.syrino.android.features.feed.query

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.Command
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.ListData
import com.syrino.android.features.feed.data.FeedPostData
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

/** What a space's feed shows: the posts of space [spaceId] (or the member's saved posts, [savedOnly]) that pass [filter], in its sort. */
class SpaceFeedQuery @JvmOverloads constructor(val spaceId: Long, val savedOnly: Boolean = false) : Serializable {

    /** The feed's filters (post types) and sort. */
    val filter: Filter = Filter()

    /** Loads page [page] of the feed; posts of filtered-out types are left out. */
    fun fetch(handler: SubscriptionHandler?, page: Int, perPage: Int, onSuccess: MNConsumer<ListData<FeedPostData>>, onError: MNConsumer<CommandError>): Command {
        val keep = MNConsumer<ListData<FeedPostData>> { data ->
            if (filter.contentTypes.isNotEmpty()) data.items = data.items.filter { it.type in filter.contentTypes }.toMutableList()
            onSuccess.accept(data)
        }
        return if (savedOnly) NetworkPresenter.getSavedPosts(handler, page, perPage, keep, onError)
        else if (spaceId == Network.current().id) NetworkPresenter.getNetworkPosts(handler, spaceId, null, page, perPage, keep, onError)
        else NetworkPresenter.getSpacePosts(handler, spaceId, page, perPage, keep, onError, false, filter.customSort)
    }

    /** The post types shown (all when empty) and the member's own sort (the server's when null). */
    class Filter : Serializable {
        val contentTypes: MutableSet<String> = linkedSetOf()
        var customSort: String? = null

        fun clearFilters() = contentTypes.clear()

        fun clearCustomSort() {
            customSort = null
        }

        /** Shows only posts of [contentType] (if [space] allows that type): a link's "Content::Questions" is the post type "poll". */
        fun addFilterFromContentType(space: OwnableSpace, contentType: String) {
            val postType = when (contentType) {
                "Content::Questions" -> "poll"
                "Content::Articles" -> "article"
                "Content::Posts" -> "quick_post"
                else -> contentType
            }
            if (postType.isNotBlank()) contentTypes.add(postType)
        }
    }
}
