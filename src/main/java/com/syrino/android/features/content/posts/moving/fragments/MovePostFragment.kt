/*
 * The model is built lazily from the post argument. onSetupComponents asks it to load spaces, then
 * adds one row per item, and each row's tap is dispatched to this fragment together with the
 * item's space.
 */
package com.syrino.android.features.content.posts.moving.fragments

import app.callbacks3.DispatchConsumer
import com.syrino.android.features.content.posts.moving.components.SpaceListItemComponent
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.ui.fragments.component.FullComponentFragment

/** Move a post to another space: one row per space the member can move it to; a tap moves it. */
class MovePostFragment : FullComponentFragment() {

    /**
     * Throws IllegalStateException on first use when no post argument was given.
     */
    val fragmentModel: MovePostFragmentModel by lazy {
        MovePostFragmentModel(getArgumentSafe<PostCard?>(ARG_POST, null) ?: throw IllegalStateException("No post to move"))
    }

    override fun onSetupComponents() {
        super.onSetupComponents()
        // Called before items is read, so the rows use whatever items holds afterwards.
        fragmentModel.loadSpaces()
        fragmentModel.items.forEach { item ->
            item.setOnClickHandler(DispatchConsumer(this, item.space, 24))
            addBodyComponent(SpaceListItemComponent(item))
        }
    }

    companion object {
        private const val ARG_POST = "post"

        @JvmStatic
        fun create(post: PostCard): MovePostFragment = MovePostFragment().withArgs(ARG_POST to post)
    }
}
