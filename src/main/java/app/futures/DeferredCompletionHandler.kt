/*
 * Bridges a coroutine Deferred to a callback-built future through a function shaped like a
 * completion handler, which takes the cause the deferred finished with.
 */
package app.futures

import androidx.concurrent.futures.CallbackToFutureAdapter
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlin.coroutines.cancellation.CancellationException

/**
 * Completes [completer] the way [deferred] finished: with its value, its cancellation or its
 * failure.
 */
class DeferredCompletionHandler(
    val completer: CallbackToFutureAdapter.Completer<Any?>,
    val deferred: Deferred<*>,
) : (Throwable?) -> Unit {
    @OptIn(ExperimentalCoroutinesApi::class)
    override fun invoke(cause: Throwable?) {
        // A null cause means normal completion; cancellation is checked before other failures so
        // the future ends cancelled rather than failed.
        when (cause) {
            // getCompleted throws unless the deferred has already finished.
            null -> completer.set(deferred.getCompleted())
            is CancellationException -> completer.setCancelled()
            else -> completer.setException(cause)
        }
    }
}
