package com.syrino.android.data.models.people

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.InfiniteLoadStrategy
import com.syrino.android.data.contracts.LegacyIndexablePageableModel
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * The members shown for a space, loaded page by page. Subclasses fill [memberList] in
 * [fetchNext] and set [hasNext] to false once nothing more is left.
 */
abstract class SpacePresence<T> : LegacyIndexablePageableModel<T> {
    /** The items loaded so far, in display order. */
    val memberList: MutableList<T> = mutableListOf()

    /** True while another page may follow. */
    override var hasNext: Boolean = true
        protected set

    override val size: Int get() = memberList.size

    override operator fun get(index: Int): T = memberList[index]

    override fun isEmpty(): Boolean = memberList.isEmpty()

    /** Loads the next page; [onSuccess] receives how many items it brought. */
    abstract override fun fetchNext(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>)

    /** Forgets every item so the next fetch starts over. */
    override fun clear() {
        memberList.clear()
        hasNext = true
    }

    // region LegacyIndexablePageableModel

    /** Pages load forward only, so there is never a page before. */
    override val hasPrevious: Boolean get() = false

    override val loadStrategy: InfiniteLoadStrategy get() = InfiniteLoadStrategy.FORWARD

    /** Nothing comes before the first page: reports no items. */
    override fun fetchPrevious(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
        MNCallback.safeInvoke(onSuccess, 0)
    }

    // endregion
}
