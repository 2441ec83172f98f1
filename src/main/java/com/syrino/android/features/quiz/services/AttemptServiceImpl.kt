/*
 * Turns callback-based NetworkPresenter requests about quiz attempts into suspend functions that
 * return a SimpleResult. Each call makes a CompletableDeferred, hands completion callbacks to the
 * request and suspends until one of them completes it. Only the first completion counts, and a
 * request that never calls back leaves the caller suspended. complete relies on DeferredCompleter
 * objects and casts what they store, while getAttempts and call wrap the success value or the
 * error themselves.
 */
package com.syrino.android.features.quiz.services

import app.callbacks.deferred.DeferredCompleter
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.quiz.data.QuizAttemptData
import kotlinx.coroutines.CompletableDeferred

/** A member's attempts at a quiz through [NetworkPresenter]: submit, read, retake. */
class AttemptServiceImpl {
    suspend fun submit(quizId: Long): SimpleResult<QuizAttemptData, CommandError> =
        complete { deferred -> NetworkPresenter.submitQuizAttempt(null, quizId, DeferredCompleter(deferred, 22), DeferredCompleter(deferred, 23)) }

    /** Attempt [attemptId] (the latest when 0). */
    suspend fun getAttempt(quizId: Long, attemptId: Long): SimpleResult<QuizAttemptData, CommandError> =
        complete { deferred -> NetworkPresenter.getQuizAttempt(null, quizId, attemptId, DeferredCompleter(deferred, 24), DeferredCompleter(deferred, 25)) }

    /** Every attempt, the first first. */
    suspend fun getAttempts(quizId: Long): SimpleResult<List<QuizAttemptData>, CommandError> {
        // Both an error and a success are stored as results, so nothing here throws on a failed
        // request.
        val deferred = CompletableDeferred<SimpleResult<List<QuizAttemptData>, CommandError>>()
        NetworkPresenter.getQuizAttempts(null, quizId,
            MNConsumer { deferred.complete(SimpleResult.Success(it.items)) },
            MNConsumer { deferred.complete(SimpleResult.Failure(it)) })
        return deferred.await()
    }

    /** Starts a new attempt (a retake); earlier ones are kept. */
    suspend fun retake(quizId: Long): SimpleResult<QuizAttemptData, CommandError> =
        call { ok, err -> NetworkPresenter.startQuizAttempt(null, quizId, ok, err) }

    /** Sends through [send] with the deferred its [DeferredCompleter]s complete, then awaits the result. */
    private suspend fun complete(send: (CompletableDeferred<Any>) -> Unit): SimpleResult<QuizAttemptData, CommandError> {
        val deferred = CompletableDeferred<Any>()
        send(deferred)
        // The cast checks only that the value is a SimpleResult. Its type arguments are not
        // checked at run time.
        @Suppress("UNCHECKED_CAST")
        return deferred.await() as SimpleResult<QuizAttemptData, CommandError>
    }

    private suspend fun call(send: (MNConsumer<QuizAttemptData>, MNConsumer<CommandError>) -> Unit): SimpleResult<QuizAttemptData, CommandError> {
        val deferred = CompletableDeferred<SimpleResult<QuizAttemptData, CommandError>>()
        send(MNConsumer { deferred.complete(SimpleResult.Success(it)) }, MNConsumer { deferred.complete(SimpleResult.Failure(it)) })
        return deferred.await()
    }
}
