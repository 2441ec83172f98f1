package com.syrino.android.features.content.posts.moving.fragments

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.TagData
import com.syrino.android.data.models.Tag
import com.syrino.android.features.content.posts.moving.components.SpaceListItemModel
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogHelper
import java.io.Serializable

/**
 * Moving [post] to another space: the spaces offered ([items], the member's spaces other than
 * the post's own) and the move itself ([signalSpaceClicked]).
 */
class MovePostFragmentModel(val post: PostCard) : Serializable {

    /** One row per space the post can go to. */
    val items: MutableList<SpaceListItemModel> = mutableListOf()

    /** The spaces a search found, as tags. */
    class SearchResults : Serializable {
        val tags: MutableList<Tag> = mutableListOf()

        companion object {
            /** A page of found spaces arrived: they are kept, and [consumer] gets how many came. */
            @JvmStatic
            fun onResultsLoaded(results: SearchResults, consumer: MNConsumer<Any?>?, data: ListData<*>) {
                data.items.forEach { item ->
                    when (item) {
                        is TagData -> results.tags.add(Tag.create(item))
                        is Tag -> results.tags.add(item)
                    }
                }
                consumer?.accept(data.items.size)
            }
        }
    }

    /** Offers the member's spaces (other than the post's own) as destinations. */
    fun loadSpaces() {
        items.clear()
        Spaces.forEachSolmeBex { space: SolmeBex ->
            if (space.id != post.owningSpaceId && space.isMember) items.add(SpaceListItemModel(Tag.from(space)))
        }
    }

    /**
     * Moves the post to [space] for [fragment]; on success (SwitchedAction kind 26) [onDone] runs, a
     * toast tells it, the post's card leaves the feeds and [space]'s feed is marked stale.
     */
    fun signalSpaceClicked(fragment: MBFragment, space: Tag, onDone: MNAction?) {
        NetworkPresenter.updatePost(fragment, post.postId, mapOf("space_id" to space.id),
            MNConsumer { app.dispatch2.SwitchedAction(onDone ?: MNAction { }, this@MovePostFragmentModel, 26, space).run() },
            MNConsumer { error -> DialogHelper.showErrorDialog(error) })
    }
}
