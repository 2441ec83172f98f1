package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One page of a list the server answers: its [items] and the paging counts. totalCountBefore and
 * totalCountAfter count the items outside this page in a window around an anchor.
 */
open class ListData<T> : Serializable {
    @SerializedName("items")
    var items: MutableList<T> = mutableListOf()

    @SerializedName("total_count")
    var totalCount: Int = 0

    @SerializedName("total_count_before")
    var totalCountBefore: Int = 0

    @SerializedName("total_count_after")
    var totalCountAfter: Int = 0

    @SerializedName("page")
    var page: Int = 0

    @SerializedName("pages")
    var pages: Int = 0

    @SerializedName("per_page")
    var perPage: Int = 0

    @SerializedName("has_more")
    var hasMore: Boolean = false

    constructor()

    constructor(items: List<T>) {
        this.items = items.toMutableList()
        this.totalCount = items.size
    }

    fun size(): Int = items.size

    fun isEmpty(): Boolean = items.isEmpty()

    fun isNotEmpty(): Boolean = items.isNotEmpty()

    operator fun get(index: Int): T = items[index]

    /** The first item, or [default] when the list is empty. */
    fun firstOrDefault(default: T): T = items.firstOrNull() ?: default

    /** True when the server said more follow, or when fewer items than the total arrived so far. */
    fun hasMoreItems(): Boolean = hasMore || (pages > 0 && page in 1 until pages)

    override fun toString(): String = "ListData(size=${items.size}, totalCount=$totalCount, page=$page/$pages)"
}
