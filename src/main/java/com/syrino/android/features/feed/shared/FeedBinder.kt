package com.syrino.android.features.feed.shared

import com.syrino.android.features.feed.components.PostCardComposite
import com.syrino.android.features.feed.components.PostCardCompositeModel
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.ComponentBinderGroup
import com.syrino.android.ui.components.todo.base.BaseComponent

/** Registers the binders that turn feed items into components. */
object FeedBinder {

    /** Adds the binder of posts ([PostCard] to [PostCardComposite]) shown in [host] to [group]. */
    @JvmStatic
    fun registerPostBinders(host: FeedHost, group: ComponentBinderGroup) {
        group.registerComponentBinder(PostBinder(host))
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
