/*
 * Holds the suspended state of LegacyProfileEditFragment.fetchAboutMeQuestions. On resume it
 * stores the outcome, marks label, and re-enters that function with itself as the continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.syrino.android.features.profile.screens

import com.syrino.android.app.callbacks.MNAction

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class LegacyProfileEditFetchContinuation(
    val fragment: LegacyProfileEditFragment,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {
    var savedFragment: LegacyProfileEditFragment? = null
    var action: MNAction? = null
    var result: Any? = null
    var label: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets only the sign bit and keeps the step number below it, so 2 becomes Int.MIN_VALUE +
        // 2.
        label = label or Int.MIN_VALUE
        return LegacyProfileEditFragment.fetchAboutMeQuestions(fragment, null, null, this)
    }
}
