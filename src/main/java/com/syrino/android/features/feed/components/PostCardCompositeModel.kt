package com.syrino.android.features.feed.components

import com.syrino.android.features.feed.cards.BaseCardModel
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.shared.FeedHost
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.utils.HtmlDrivenContent

/**
 * The model of a [PostCardComposite]: the post ([cardModel]) and the screen showing it. Once the
 * post's content is drawn, [onWebViewWindowLoaded] runs.
 */
class PostCardCompositeModel : BaseComponentModel<PostCardCompositeModel>(), BaseCardModel, HtmlDrivenContent {

    lateinit var cardModel: PostCard
        private set

    private var host: FeedHost = FeedHost.NONE

    override val feedHost: FeedHost get() = host

    override var onWebViewWindowLoaded: (() -> Unit)? = null

    override fun setFeedHost(host: FeedHost) {
        this.host = host
    }

    fun hasCard(): Boolean = this::cardModel.isInitialized

    /** Shows [card]; the view is redrawn. */
    fun setCardModelAsPostCard(card: PostCard): PostCardCompositeModel {
        cardModel = card
        return markDirty()
    }
}
