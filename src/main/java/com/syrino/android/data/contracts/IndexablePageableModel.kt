package com.syrino.android.data.contracts

/**
 * A list shown by index whose items arrive page by page through [nextPageLoadStrategy] (and
 * [previousPageLoadStrategy] for lists that also grow upward).
 */
interface IndexablePageableModel<T> : Iterable<T> {
    val items: List<T>
    val nextPageLoadStrategy: PageLoadStrategy?
    val previousPageLoadStrategy: PageLoadStrategy?

    val size: Int get() = items.size

    /** True when no item has been loaded. */
    val isSourceEmpty: Boolean get() = items.isEmpty()

    operator fun get(index: Int): T = items[index]

    /** A key for [item] that stays the same across reloads. */
    fun getItemId(item: T): String

    fun clear()

    override fun iterator(): Iterator<T> = items.toList().iterator()
}

/** An [IndexablePageableModel] whose pages are filtered by [searchTerm]. */
interface SearcheableIndexablePageableModel<T> : IndexablePageableModel<T> {
    var searchTerm: String
}
