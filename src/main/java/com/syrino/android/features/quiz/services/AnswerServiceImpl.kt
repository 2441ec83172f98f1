package com.syrino.android.features.quiz.services

import app.callbacks.deferred.DeferredCompleter
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.AnswerData
import com.syrino.android.data.result.SimpleResult
import kotlinx.coroutines.CompletableDeferred

/** Saves a member's answers to quiz questions through [NetworkPresenter]. */
class AnswerServiceImpl {
    /** Saves [answer] to [questionId] of quiz [quizId]; [isLast] submits the attempt with it. */
    suspend fun saveAnswer(quizId: Long, questionId: Long, answer: String, isLast: Boolean): SimpleResult<AnswerData, CommandError> {
        val deferred = CompletableDeferred<Any>()
        NetworkPresenter.saveQuizAnswer(null, quizId, questionId, answer, isLast,
            DeferredCompleter(deferred, 20), DeferredCompleter(deferred, 21))
        @Suppress("UNCHECKED_CAST")
        return deferred.await() as SimpleResult<AnswerData, CommandError>
    }
}
