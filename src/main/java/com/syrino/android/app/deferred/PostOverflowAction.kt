package com.syrino.android.app.deferred

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * Two entries of a post's root menu, told apart by the constructor used: (feedContext, onDismiss,
 * card) is "Comment", which opens the post to comment on it; (card, feedContext, onDismiss) is
 * "More", which opens the additional menu.
 */
class PostOverflowAction private constructor(
    val isMore: Boolean,
    val card: PostCard,
    val feedContext: Int,
    val onDismiss: MNConsumer<MoreMenuResult>
) : MNAction, Serializable {

    constructor(feedContext: Int, onDismiss: MNConsumer<MoreMenuResult>, card: PostCard) :
        this(false, card, feedContext, onDismiss)

    constructor(card: PostCard, feedContext: Int, onDismiss: MNConsumer<MoreMenuResult>) :
        this(true, card, feedContext, onDismiss)

    override fun runThrows() {
        if (isMore) DialogUtil.showAdditionalMoreMenu(card, feedContext, onDismiss)
        else FragmentNavigator.showFragment(PostDetailFragment.create(card))
    }
}
