// Stands in for androidx.paging.PagingSource (AndroidX Paging, Google's repository only): a source
// of pages. Plain stand-in: only whether it was invalidated.
package androidx.paging

/** A source of pages keyed by [Key]. */
abstract class PagingSource<Key : Any, Value : Any> {
    var invalid: Boolean = false
        private set

    /** Marks this source as used up; a new one must be created. */
    fun invalidate() {
        invalid = true
    }
}
