/*
 * Pages forward through members who share the current user's segment, 20 at a time. fetchNext asks
 * NetworkPresenter for page nextPage, appends the members and advances the page. clear resets the
 * paging so the next fetch starts again at page 1.
 */
package com.syrino.android.features.feed.cards.prompt.profile.segment

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.InfiniteLoadStrategy
import com.syrino.android.data.models.User
import com.syrino.android.data.models.generic.LegacyListIndexablePageableModel
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

class CompleteSuggestedMembersModel : LegacyListIndexablePageableModel<Avatar>()
{
    override val hasPrevious: Boolean = false
    override val loadStrategy: InfiniteLoadStrategy = InfiniteLoadStrategy.FORWARD
    override var hasNext: Boolean = true

    private var nextPage: Int = 1

    override fun clear()
    {
        super.clear()
        hasNext = true
        nextPage = 1
    }

    override fun fetchNext(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>)
    {
        NetworkPresenter.getSpaceMembersByProfession(
            handler,
            User.current().segmentId,
            nextPage,
            20,
            { members ->
                addItems(members)
                // On error, nextPage and hasNext are left unchanged, so the next fetchNext retries
                // the same page. hasNext turns false only when a page comes back empty, so a short
                // last page still costs one more request.
                nextPage++
                hasNext = members.isNotEmpty()
                onSuccess.accept(members.size)
            },
            { error -> onError.accept(error) }
        )
    }

    override fun fetchPrevious(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>)
    {
        // hasPrevious is false, so backward paging is not offered. A call is still logged and
        // reported as zero items loaded.
        Timber.e("Not Supported: Fetch Previous Invoked")
        onSuccess.accept(0)
    }
}
