// Stands in for androidx.paging.CombinedLoadStates (AndroidX Paging, Google's repository only): the
// load states of a paged list. Plain stand-in: whether a refresh, prepend or append is loading.
package androidx.paging

/** Load states of a paged list. */
data class CombinedLoadStates(
    val refreshLoading: Boolean = false,
    val prependLoading: Boolean = false,
    val appendLoading: Boolean = false,
)
