/*
 * Puts a list given up front behind the legacy paging contract. The constructor appends the list
 * to the inherited item list, and both directions report no further pages. Fetches therefore only
 * confirm the count already held.
 */
package com.syrino.android.data.models.generic

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.InfiniteLoadStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

/** A fixed list as a [com.syrino.android.data.contracts.LegacyIndexablePageableModel]: every fetch adds nothing. */
open class LegacySimpleIndexablePageableModel<T>(items: List<T>) : LegacyListIndexablePageableModel<T>() {
    /**
     * The superclass has already built its item list before this runs. addItems appends the list
     * in its given order.
     */
    init {
        addItems(items)
    }

    /**
     * Because both flags are false, isSourceEmpty is true exactly when the list passed in was
     * empty, as for LegacyEmptyIndexablePageableModel.
     */
    override val hasNext: Boolean get() = false
    override val hasPrevious: Boolean get() = false
    override val loadStrategy: InfiniteLoadStrategy get() = InfiniteLoadStrategy.FORWARD

    /**
     * onSuccess gets 0 at once. The handler is not used and onError is never called.
     */
    override fun fetchNext(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
        MNCallback.safeInvoke(onSuccess, 0)
    }

    override fun fetchPrevious(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
        MNCallback.safeInvoke(onSuccess, 0)
    }
}
