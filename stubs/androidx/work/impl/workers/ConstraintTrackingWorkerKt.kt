// Stands in for AndroidX WorkManager (Google's repository only): the workers' helper that answers
// a worker's future with a retry.
package androidx.work.impl.workers

import androidx.work.ListenableWorker
import androidx.work.impl.utils.futures.SettableFuture

/** Completes the future with [ListenableWorker.Result.retry]. */
fun SettableFuture<ListenableWorker.Result>.setRetry(): Boolean = set(ListenableWorker.Result.retry())
