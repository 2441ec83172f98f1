// Stands in for androidx.paging.SuspendingPagingSourceFactory (AndroidX Paging, Google's repository
// only): makes paging sources on a given dispatcher.
package androidx.paging

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/** Makes a new [PagingSource] from [delegate], on [dispatcher] when created by [create]. */
class SuspendingPagingSourceFactory<Key : Any, Value : Any>(
    private val dispatcher: CoroutineDispatcher,
    private val delegate: () -> PagingSource<Key, Value>,
) : () -> PagingSource<Key, Value> {
    /** Makes a source on the dispatcher. */
    suspend fun create(): PagingSource<Key, Value> = withContext(dispatcher) { delegate() }

    override fun invoke(): PagingSource<Key, Value> = delegate()
}
