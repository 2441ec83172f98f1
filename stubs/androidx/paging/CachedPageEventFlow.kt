// Stands in for androidx.paging.CachedPageEventFlow (AndroidX Paging, Google's repository only): a
// flow of page events shared with late collectors. Its obfuscated parts: a, the controller that
// records every event for replay; b, the shared flow the events go out on.
package androidx.paging

import kotlinx.coroutines.flow.MutableSharedFlow

/** Shares indexed page events: [a] keeps them for late collectors, [b] sends them out. */
class CachedPageEventFlow<T> {
    @JvmField val a = FlattenedPageController<T>()
    @JvmField val b = MutableSharedFlow<IndexedValue<T>>(replay = 0, extraBufferCapacity = 64)
}

/** Records the indexed page events seen so far (obfuscated b = record). */
class FlattenedPageController<T> {
    private val recorded = mutableListOf<IndexedValue<T>>()

    /** Records [event]. */
    @Synchronized
    fun b(event: IndexedValue<T>) {
        recorded.add(event)
    }

    /** The events recorded so far, oldest first. */
    @Synchronized
    fun recorded(): List<IndexedValue<T>> = recorded.toList()
}
