/*
 * Shows the current network's saved posts under a title bar: the title is attached to the fragment
 * and the feed list becomes the body, with the fragment's own body scrolling turned off.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.feed.models.FeedInstance
import com.syrino.android.features.feed.query.SpaceFeedQuery
import com.syrino.android.features.feed.shared.FeedComposite
import com.syrino.android.features.feed.shared.FeedCompositeModel
import com.syrino.android.features.feed.shared.FeedHost
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/** The posts the member saved, newest save first; a tap on the title scrolls back to the top. */
class SavedPostsFragment : FullComponentFragment(), FeedHost {

    private val titleComponent = TitleComponent(TitleModel.createFor(this))

    /** The saved posts' list. */
    val feedComponent: FeedComposite by lazy {
        // Built on first use, so Network.current() is read at that moment and not at construction;
        // passing this makes the fragment the list's FeedHost.
        FeedComposite(FeedCompositeModel(FeedInstance(SpaceFeedQuery(Network.current().id, savedOnly = true)), this))
    }

    override fun canBodyScroll(): Boolean = false

    override fun onSetupComponents() {
        titleComponent.apply {
            model.setTitle(R.string.fix12_saved_posts)
            attachToFragment(this@SavedPostsFragment)
        }
        addBodyComponent(feedComponent)
    }

    /**
     * Requests from the list to change scroll interception are ignored here.
     */
    override fun toggleHostScrollIntercept(intercept: Boolean) = Unit

    companion object {
        @JvmStatic
        fun create(): SavedPostsFragment = SavedPostsFragment()
    }
}
