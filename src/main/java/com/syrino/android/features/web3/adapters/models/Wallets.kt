package com.syrino.android.features.web3.adapters.models

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.presenters.utils.SubscriptionHandler

/** The member's linked wallets, fetched a page at a time. */
class Wallets(private val perPage: Int = 20) {
    private val items = mutableListOf<Wallet>()
    private var page = 1
    private var hasNext = true

    val size: Int get() = items.size
    operator fun get(index: Int): Wallet = items[index]
    fun isEmpty(): Boolean = items.isEmpty()
    fun toList(): List<Wallet> = items.toList()
    /** The held wallets themselves (a loaded page is added to them). */
    fun getItems(): MutableList<Wallet> = items
    fun hasNext(): Boolean = hasNext

    /** Position of [wallet] (by id), or -1. */
    fun getItemPosition(wallet: Wallet): Int = items.indexOfFirst { it.id == wallet.id }

    fun removeWallet(wallet: Wallet) {
        val index = getItemPosition(wallet)
        if (index >= 0) items.removeAt(index)
    }

    /** Marks whether more pages remain; true starts over from the first page. */
    fun setHasNext(next: Boolean) {
        hasNext = next
        if (next) page = 1
    }

    fun clear() {
        items.clear()
        page = 1
        hasNext = true
    }

    /** Fetches the next page; [onSuccess] gets how many wallets came. */
    fun fetchNext(handler: SubscriptionHandler?, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
        if (!hasNext) {
            onSuccess.accept(0)
            return
        }
        val requested = page
        NetworkPresenter.getWallets(handler, requested, perPage, { list ->
            if (requested == 1) items.clear()
            val fresh = list.items.filter { w -> items.none { it.id == w.id } }
            items.addAll(fresh)
            hasNext = list.items.size >= perPage
            page = requested + 1
            onSuccess.accept(fresh.size)
        }, onError)
    }
}
