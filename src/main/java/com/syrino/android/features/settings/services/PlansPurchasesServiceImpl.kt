/*
 * Turns the callback-based NetworkPresenter request for past subscriptions into a suspend
 * function. The success callback resumes with SimpleResult.Success and the error callback with
 * SimpleResult.Failure.
 */
package com.syrino.android.features.settings.services

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.finance.PurchasedBundleTinyData
import com.syrino.android.data.result.SimpleResult
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/** The member's plans and purchases, asked of the server and awaited. */
class PlansPurchasesServiceImpl {
    /** The member's past (ended or cancelled) subscriptions. */
    suspend fun getPastSubscriptions(): SimpleResult<ListData<PurchasedBundleTinyData>, CommandError> =
        suspendCancellableCoroutine { continuation ->
            val command = NetworkPresenter.getPastSubscriptions(null,
                MNConsumer { page -> if (continuation.isActive) continuation.resume(SimpleResult.Success(page)) },
                MNConsumer { error -> if (continuation.isActive) continuation.resume(SimpleResult.Failure(error)) })
            // Cancelling the awaiting coroutine disposes the request's command. The isActive
            // checks above keep a late callback from resuming a continuation that was already
            // cancelled.
            continuation.invokeOnCancellation { command.dispose() }
        }
}
