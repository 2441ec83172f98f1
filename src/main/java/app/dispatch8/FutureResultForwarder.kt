package app.dispatch8

import androidx.media.MediaBrowserServiceCompat
import com.google.common.util.concurrent.ListenableFuture

/**
 * Hands a completed future's value to a legacy browser result; a failed or cancelled future sends
 * null.
 */
class FutureResultForwarder(
    val future: ListenableFuture<List<Any>?>,
    val result: MediaBrowserServiceCompat.Result<List<Any>>,
    val kind: Int,
) : Runnable {
    override fun run() {
        val value = try {
            future.get()
        } catch (e: Exception) {
            null
        }
        result.sendResult(value)
    }
}
