// Stands in for androidx.paging.LivePagedList (AndroidX Paging, Google's repository): a paged list
// that is rebuilt when invalidated.
package androidx.paging

/** Calls [reload] when invalidated; d(true) forces a reload even if one is running. */
class LivePagedList(private val reload: (force: Boolean) -> Unit) {
    private var loading = false

    fun d(force: Boolean) {
        if (loading && !force) return
        loading = true
        try {
            reload(force)
        } finally {
            loading = false
        }
    }
}
