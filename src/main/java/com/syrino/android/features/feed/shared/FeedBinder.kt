package com.syrino.android.features.feed.shared

import com.syrino.android.features.feed.components.PostCardComposite
import com.syrino.android.features.feed.components.PostCardCompositeModel
import com.syrino.android.features.feed.components.events.EventComposite
import com.syrino.android.features.feed.components.events.EventInfoModel
import com.syrino.android.features.feed.components.polls.PollComposite
import com.syrino.android.features.feed.components.polls.PollModel
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.ComponentBinderGroup
import com.syrino.android.ui.components.todo.base.BaseComponent

/** Registers the binders that turn feed items into components. */
object FeedBinder {

    /**
     * Adds the binders of posts shown in [host] to [group]: in post detail a poll as a
     * [PollComposite] and an event as an [EventComposite]; any post as a [PostCardComposite].
     */
    @JvmStatic
    fun registerPostBinders(host: FeedHost, group: ComponentBinderGroup) {
        if (host is PostDetailFragment) group.registerComponentBinder(DetailBinder(host))
        group.registerComponentBinder(PostBinder(host))
    }

    /** The poll or event shown by post detail [host], made for its card. */
    private class DetailBinder(private val host: PostDetailFragment) : ComponentBinder<Any?> {
        override fun createComponent(): BaseComponent<*, *> = when (val card = host.postCard()) {
            is PollCard -> PollComposite(PollModel(card))
            else -> EventComposite(EventInfoModel(card as EventCard, true))
        }

        override fun populateComponent(component: BaseComponent<*, *>, data: Any?) {
            (component.componentModel as? EventInfoModel)?.setEventCardModel(data as EventCard)
        }

        override fun canBind(data: Any?): Boolean = data is PollCard || data is EventCard
    }

    private class PostBinder(private val host: FeedHost) : ComponentBinder<Any?> {
        override fun createComponent(): BaseComponent<*, *> =
            PostCardComposite(PostCardCompositeModel().apply { setFeedHost(host) })

        override fun populateComponent(component: BaseComponent<*, *>, data: Any?) {
            val model = component.componentModel as? PostCardCompositeModel ?: return
            (data as? PostCard)?.let { model.setCardModelAsPostCard(it) }
        }

        override fun canBind(data: Any?): Boolean = data is PostCard
    }
}
