package com.syrino.android.features.feed.cards.prompt.profile

import com.syrino.android.features.feed.cards.BaseCardModel
import com.syrino.android.features.feed.shared.FeedHost
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** The model of a [ProfilePromptSetContainerComponent]: the prompt set and the screen showing it. */
class ProfilePromptSetContainerModel(val promptSet: ProfilePromptSetCard) :
    BaseComponentModel<ProfilePromptSetContainerModel>(), BaseCardModel {

    private var host: FeedHost = FeedHost.NONE

    override val feedHost: FeedHost get() = host

    override fun setFeedHost(host: FeedHost) {
        this.host = host
    }
}
