package com.syrino.android.features.feed.screens

import android.os.Bundle
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.Person
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PostCard

/** The posts member [person] wrote (argument "person", a [PersonThinData]), newest first. */
class MemberFeedFragment : BaseSpaceFeedFragment() {

    val person: Person by lazy { Person.create(getArgumentSafe(ARG_PERSON, PersonThinData())) }

    private var loaded: List<PostCard> = emptyList()

    override fun refresh() {
        com.syrino.android.app.network.NetworkPresenter.getMemberPosts(this, person.id, 1, 50, MNConsumer { list ->
            loaded = list.items.map { Feed.storeCard(PostCard.create(it)) as PostCard }
            feedComponent.showCards(loaded)
        }, MNConsumer { })
    }

    override fun onSeeMoreClicked() {}

    companion object {
        const val ARG_PERSON = "person"

        @JvmStatic
        fun create(person: PersonThinData): MemberFeedFragment = MemberFeedFragment().apply {
            arguments = Bundle().apply { putSerializable(ARG_PERSON, person) }
        }
    }
}
