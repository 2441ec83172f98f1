package com.syrino.android.data.models.generic

import com.syrino.android.data.contracts.LegacyIndexablePageableModel

/** A [LegacyIndexablePageableModel] over a list that subclasses fill with [addItems]. */
abstract class LegacyListIndexablePageableModel<T> : LegacyIndexablePageableModel<T> {
    protected val itemList: MutableList<T> = mutableListOf()

    override val size: Int get() = itemList.size

    override fun get(index: Int): T = itemList[index]

    /** Appends [items] (or puts them first, for a list loading backward). */
    open fun addItems(items: List<T>, atStart: Boolean = false) {
        if (atStart) itemList.addAll(0, items) else itemList.addAll(items)
    }

    /** True when nothing was loaded and nothing more can be: the source itself has no items. */
    fun isSourceEmpty(): Boolean = itemList.isEmpty() && !hasNext && !hasPrevious

    override fun clear() {
        itemList.clear()
    }
}
