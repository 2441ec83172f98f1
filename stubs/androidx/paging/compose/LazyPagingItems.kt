// Stands in for androidx.paging.compose.LazyPagingItems (AndroidX Paging Compose, Google's
// repository only): the items of a paged list for a lazy list, with their load state.
package androidx.paging.compose

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.paging.CombinedLoadStates

/** Paged items shown by a lazy list; [loadState] is observable from composition. */
class LazyPagingItems<T : Any>(initialItems: List<T> = emptyList()) {
    var items: List<T> by mutableStateOf(initialItems)
    var loadState: CombinedLoadStates by mutableStateOf(CombinedLoadStates())

    val itemCount: Int get() = items.size

    operator fun get(index: Int): T? = items.getOrNull(index)
}
