package app.dispatch8

import androidx.media3.common.MediaItem
import androidx.media3.session.I_2
import androidx.media3.session.LibraryResult
import com.google.common.util.concurrent.ListenableFuture

/**
 * Runs when a library item request completes; kind 0 checks the answer: a success must carry an
 * item. A failed or cancelled future leaves [error] set instead.
 */
class FutureResultTask(
    val session: I_2,
    val future: ListenableFuture<LibraryResult<MediaItem>>,
    val kind: Int,
) : Runnable {
    /** Why the answer was refused, or null when it was accepted. */
    var error: Throwable? = null
        private set

    override fun run() {
        error = try {
            val result = future.get()
            if (result.resultCode == 0 && result.value == null) IllegalStateException("LibraryResult with no item") else null
        } catch (e: Exception) {
            e
        }
    }
}
