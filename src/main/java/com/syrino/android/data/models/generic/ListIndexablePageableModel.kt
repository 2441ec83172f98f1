package com.syrino.android.data.models.generic

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.syrino.android.data.contracts.IndexablePageableModel

/** An [IndexablePageableModel] keeping its items in a Compose state list that loaders append to. */
abstract class ListIndexablePageableModel<T> : IndexablePageableModel<T> {
    override val items: SnapshotStateList<T> = mutableStateListOf()

    override fun clear() {
        items.clear()
    }
}
