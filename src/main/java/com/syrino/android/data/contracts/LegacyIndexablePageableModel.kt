package com.syrino.android.data.contracts

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.InfiniteLoadStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * A list shown by index that loads pages through callbacks: [fetchNext] and [fetchPrevious] report
 * how many items they added.
 */
interface LegacyIndexablePageableModel<T> : Iterable<T> {
    val hasNext: Boolean
    val hasPrevious: Boolean
    val loadStrategy: InfiniteLoadStrategy
    val size: Int

    operator fun get(index: Int): T

    fun isEmpty(): Boolean = size == 0

    fun isNotEmpty(): Boolean = !isEmpty()

    fun fetchNext(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>)

    fun fetchPrevious(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>)

    fun clear()

    override fun iterator(): Iterator<T> = (0 until size).map { get(it) }.iterator()
}
