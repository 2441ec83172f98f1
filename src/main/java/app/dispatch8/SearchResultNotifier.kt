package app.dispatch8

import androidx.media3.session.I_2
import com.google.common.util.concurrent.ListenableFuture

/**
 * Runs when a search completes; it records how many results came back, at most [pageSize].
 */
class SearchResultNotifier(
    val session: I_2,
    val future: ListenableFuture<*>,
    val pageSize: Int,
    val kind: Int,
) : Runnable {
    /** The number of results delivered, or -1 when the search failed. */
    var delivered: Int = -1
        private set

    override fun run() {
        delivered = try {
            val value = (future.get() as androidx.media3.session.LibraryResult<*>).value
            ((value as? List<*>)?.size ?: 0).coerceAtMost(pageSize)
        } catch (e: Exception) {
            -1
        }
    }
}
