package com.syrino.android.features.feed.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetContainerComponent
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetContainerModel
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.content.composer.component.ComposerComponentModel
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.ui.fragments.MBFragment
import timber.log.Timber

/**
 * The feed of one space (argument "space_id"): a composer box on top, then the space's posts
 * newest first. The first page loads on show; [onSeeMoreClicked] loads the next, [refresh]
 * (pull to refresh) the first again. Tapping a post opens its detail.
 */
open class BaseSpaceFeedFragment : MBFragment() {

    val spaceId: Long get() = getArgumentSafe(ARG_SPACE_ID, 0L)

    open val feedInstance: Feed.Instance get() = Feed.getOrCreateFeedInstanceForSpace(spaceId)

    lateinit var feedComponent: FeedList
        private set

    /** The composer's state: the space's draft, kept across leaving the screen. */
    val composerModel: ComposerComponentModel by lazy { ComposerComponentModel(ComposerComponentModel.draftFor(spaceId)) }

    /** The composer (text, poll answers, image) over the posts. */
    lateinit var composer: ComposerComponent
        private set
    lateinit var messageText: TextView
        private set

    /** Holds the member's profile prompts (a sideways row of prompt cards) above the posts. */
    lateinit var promptsView: LinearLayout
        private set

    /** The prompt row shown, once the server's prompts came (null while there are none). */
    var promptSetComponent: ProfilePromptSetContainerComponent? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        feedComponent = FeedList(context).apply { onCardClick = MNConsumer { openPost(it) } }
        composer = ComposerComponent(composerModel)
        val composerView = composer.createView(inflater, container)
        composer.binding.postButton.setOnClickListener { submitPost() }
        messageText = TextView(context)
        promptsView = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(composerView)
            addView(messageText)
            addView(promptsView)
            addView(feedComponent.view, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (feedInstance.isStale || feedInstance.size == 0) refresh() else showFeed()
        loadPrompts()
    }

    override fun onDestroyView() {
        promptSetComponent?.destroy()
        promptSetComponent = null
        super.onDestroyView()
    }

    /** Loads the profile prompts the network still offers the member and shows them as a row of cards. */
    open fun loadPrompts() {
        val networkId = runCatching { Network.current().id }.getOrDefault(0L)
        if (networkId <= 0L) return
        NetworkPresenter.getProfilePrompts(this, networkId, MNConsumer { list ->
            if (!this::promptsView.isInitialized) return@MNConsumer
            promptsView.removeAllViews()
            promptSetComponent?.destroy()
            promptSetComponent = null
            val set = ProfilePromptSetCard.fromPrompts(list.items)
            if (set.isEmpty()) return@MNConsumer
            val component = ProfilePromptSetContainerComponent(ProfilePromptSetContainerModel(set))
            promptSetComponent = component
            promptsView.addView(component.createView(LayoutInflater.from(promptsView.context), promptsView))
        }, MNConsumer { Timber.w("Failed to load the profile prompts: %s", it.message) })
    }

    /** Loads the first page again (pull to refresh). */
    open fun refresh() {
        feedInstance.refresh(this, MNConsumer { showFeed() }, MNConsumer { showMessage(it.message) })
    }

    /** Loads the next page (infinite loading, or the "see more" row). */
    open fun onSeeMoreClicked() {
        feedInstance.loadNext(this, MNConsumer { showFeed() }, MNConsumer { showMessage(it.message) })
    }

    /** Posts the composer's draft (a post, or a poll with its answers) in this space; nothing is sent while it is empty. */
    fun submitPost() {
        val sent = composerModel.post(this, MNConsumer { card ->
            composer.renderAndPopulate()
            showMessage(null)
            showFeed()
            Timber.d("Posted ${card.postId}")
        }, MNConsumer { showMessage(it.message) })
        if (!sent) showMessage(getString(R.string.write_something_first))
    }

    /** Opens the detail of [card]. */
    open fun openPost(card: PostCard) {
        FragmentNavigator.showFragment(PostDetailFragment.create(card))
    }

    protected fun showFeed() {
        if (this::feedComponent.isInitialized) feedComponent.showCards(feedInstance.cards)
    }

    private fun showMessage(message: String?) {
        if (this::messageText.isInitialized) messageText.text = message.orEmpty()
    }

    companion object {
        const val ARG_SPACE_ID = "space_id"

        /** The feed of space [spaceId]. */
        @JvmStatic
        fun create(spaceId: Long): BaseSpaceFeedFragment = BaseSpaceFeedFragment().apply {
            arguments = Bundle().apply { putLong(ARG_SPACE_ID, spaceId) }
        }
    }
}
