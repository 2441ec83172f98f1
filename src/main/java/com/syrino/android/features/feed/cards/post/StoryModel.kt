package com.syrino.android.features.feed.cards.post

import com.syrino.android.features.feed.cards.BaseCardModel
import com.syrino.android.features.feed.shared.FeedHost
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** The model of a story card in a feed: the screen that shows it (see [BaseCardModel]). */
class StoryModel : BaseComponentModel<StoryModel>(), BaseCardModel {
    override var feedHost: FeedHost = FeedHost.NONE
        private set

    override fun setFeedHost(host: FeedHost) {
        feedHost = host
    }
}
