/*
 * Holds one page of members in the current member's segment behind the pageable model interface.
 * fetchNext asks NetworkPresenter for page 1 and hands the result to the dispatch consumer, while
 * backward paging does nothing.
 */
package com.syrino.android.features.feed.cards.prompt.profile.segment

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.InfiniteLoadStrategy
import com.syrino.android.data.contracts.LegacyIndexablePageableModel
import com.syrino.android.data.models.User
import com.syrino.android.data.models.shared.Avatar

/** The members in the current member's segment: one page, loaded once. */
class LargeSegmentSuggestedMembersModel : LegacyIndexablePageableModel<Avatar> {
    val items: MutableList<Avatar> = mutableListOf()
    /**
     * Starts true, so the first show in LargeCompletePromptView triggers a fetch; clear resets it.
     */
    override var hasNext: Boolean = true
    override val hasPrevious: Boolean = false
    override val loadStrategy: InfiniteLoadStrategy = InfiniteLoadStrategy.FORWARD
    override val size: Int get() = items.size

    /**
     * Reads items directly, so an index outside 0 until size throws.
     */
    override fun get(index: Int): Avatar = items[index]

    /**
     * Every call requests page 1 of PAGE_SIZE (20) members for User.current().segmentId.
     */
    override fun fetchNext(handler: com.syrino.android.presenters.utils.SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
        // DispatchConsumer 23 adds the page's members and hands their count on.
        NetworkPresenter.getSegmentMembers(handler, User.current().segmentId, 1, PAGE_SIZE, app.callbacks3.DispatchConsumer(this, onSuccess, 23), onError)
    }

    override fun fetchPrevious(handler: com.syrino.android.presenters.utils.SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
        // Reports 0 loaded items at once without a request, in line with hasPrevious being false.
        onSuccess.accept(0)
    }

    override fun clear() {
        items.clear()
        hasNext = true
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
