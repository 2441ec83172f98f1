package com.syrino.android.app.deferred

import app.deferred.PostMoreMenuAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.PostDetailFragment
import java.io.Serializable

/**
 * A post menu entry acting on [card] alone: kind 0 copies the post's id, 11 moves the post (through
 * its editor), 12 opens the event to message its attendees, 13 opens the event's settings.
 */
class PostItemAction(val card: PostCard, val kind: Int) : MNAction, Serializable {

    override fun runThrows() {
        when (kind) {
            0 -> AppUtil.setClipboardText(card.postId.toString(), "post_id", true)
            12 -> FragmentNavigator.showFragment(PostDetailFragment.create(card))
            else -> PostMoreMenuAction(card, false, MNConsumer<Any?> { }).run()
        }
    }
}
