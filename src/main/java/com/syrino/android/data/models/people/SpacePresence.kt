package com.syrino.android.data.models.people

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * The members shown for a space, loaded page by page. Subclasses fill [memberList] in
 * [fetchNext] and set [hasNext] to false once nothing more is left.
 */
abstract class SpacePresence<T> {
    /** The items loaded so far, in display order. */
    val memberList: MutableList<T> = mutableListOf()

    /** True while another page may follow. */
    var hasNext: Boolean = true
        protected set

    val size: Int get() = memberList.size

    operator fun get(index: Int): T = memberList[index]

    fun isEmpty(): Boolean = memberList.isEmpty()

    /** Loads the next page; [onSuccess] receives how many items it brought. */
    abstract fun fetchNext(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>)

    /** Forgets every item so the next fetch starts over. */
    open fun clear() {
        memberList.clear()
        hasNext = true
    }
}
