package com.syrino.android.features.feed.cards.prompt.pelnorel

import com.syrino.android.data.json.MemberData
import com.syrino.android.features.feed.cards.BaseCardModel
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.shared.FeedHost

/** The "people like you" feed card: the members ([users]) it offers to meet, under [title]. */
class PelnoRelCard @JvmOverloads constructor(
    val users: MutableList<MemberData> = mutableListOf(),
    var title: String = ""
) : FeedCard(), BaseCardModel {

    override val id: Long get() = ID

    private var host: FeedHost = FeedHost.NONE

    override val feedHost: FeedHost get() = host

    override fun setFeedHost(host: FeedHost) {
        this.host = host
    }

    companion object {
        /** The card's fixed id in a feed (there is one such card). */
        const val ID = -2L
    }
}
