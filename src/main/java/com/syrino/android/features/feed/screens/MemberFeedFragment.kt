/*
 * Shows one member's posts in the base feed screen, with a help centre row on top. The member
 * comes from the "person" argument. refresh fetches that member's posts directly instead of going
 * through the base screen's feed instance, stores each post as a card and shows the cards.
 * onSeeMoreClicked does nothing, so at most the first 50 posts appear.
 */
package com.syrino.android.features.feed.screens

import android.os.Bundle
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.Person
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PostCard

/** The posts member [person] wrote (argument "person", a [PersonThinData]), newest first. */
class MemberFeedFragment : BaseSpaceFeedFragment() {

    /**
     * A missing argument gives a Person built from an empty PersonThinData.
     */
    val person: Person by lazy { Person.create(getArgumentSafe(ARG_PERSON, PersonThinData())) }

    private var loaded: List<PostCard> = emptyList()

    override fun refresh() {
        // Asks for page 1 at 50 per page; a failure is only logged, so the screen keeps whatever
        // it already showed.
        com.syrino.android.app.network.NetworkPresenter.getMemberPosts(this, person.id, 1, 50, MNConsumer { list ->
            loaded = list.items.map { Feed.storeCard(PostCard.create(it)) as PostCard }
            feedComponent.showCards(loaded)
        }, MNConsumer { timber.log.Timber.w("Failed to load the member posts: %s", it.message) })
    }

    override fun onSeeMoreClicked() {}

    // region help center
    /** The help centre row above the posts; its indicator counts unread replies (HelpCenterIndicatorUpdater). */
    val helpCenterButton = com.syrino.android.ui.components.NavigationButtonComponent(
        com.syrino.android.ui.components.NavigationButtonModel().setTitle(com.syrino.android.R.string.help_center)
            .setOnClickHandler(MNConsumer { app.callbacks3.ActionDispatcher(27).run() }) // opens the help page link
    )

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (view as? android.view.ViewGroup)?.let { root ->
            val row = helpCenterButton.createView(layoutInflater, root)
            (row.parent as? android.view.ViewGroup)?.removeView(row)
            // Index 0 puts the row above the composer. The row is first detached because a view
            // that already has a parent cannot be added again.
            root.addView(row, 0)
            helpCenterButton.renderAndPopulate()
        }
    }
    // endregion

    companion object {
        const val ARG_PERSON = "person"

        @JvmStatic
        fun create(person: PersonThinData): MemberFeedFragment = MemberFeedFragment().apply {
            arguments = Bundle().apply { putSerializable(ARG_PERSON, person) }
        }

        /** The feed of [person]. */
        @JvmStatic
        fun create(person: com.syrino.android.data.models.Person): MemberFeedFragment = create(person.person)
    }
}
