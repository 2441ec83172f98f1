package com.syrino.android.data.models.generic

import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.contracts.PageLoadStrategy

/** A fixed list shown as an [IndexablePageableModel]: every item is there, nothing more loads. */
open class SimpleIndexablePageableModel<T>(items: List<T>) : IndexablePageableModel<T> {
    override val items: MutableList<T> = items.toMutableList()
    override val nextPageLoadStrategy: PageLoadStrategy? = null
    override val previousPageLoadStrategy: PageLoadStrategy? = null

    override fun getItemId(item: T): String = item.hashCode().toString()

    override fun clear() {
        items.clear()
    }
}
