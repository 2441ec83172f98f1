/*
 * Implements a suspending function that finishes at once: invoke binds a fresh instance to the
 * caller's continuation through create, then runs invokeSuspend, which returns Unit without
 * suspending.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.syrino.android.features.profile.screens

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

internal class NoOpSuspendLambda(arity: Int, completion: Continuation<Any?>?) : SuspendLambda(arity, completion), (Continuation<Any?>) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun create(completion: Continuation<*>): Continuation<Unit> {
        return NoOpSuspendLambda(1, completion as Continuation<Any?>)
    }

    override fun invoke(p1: Continuation<Any?>): Any? {
        return (create(p1) as NoOpSuspendLambda).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // A failed result is rethrown here rather than being swallowed.
        result.throwOnFailure()
        return Unit
    }
}
