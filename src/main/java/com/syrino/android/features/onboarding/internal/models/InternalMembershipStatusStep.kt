package com.syrino.android.features.onboarding.internal.models

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.models.strings.MNString

/** One step of the membership status (e.g. "Answer the questions"); [execute] takes the member there. */
class InternalMembershipStatusStep(val title: MNString, val isDone: Boolean, private val action: MNAction?) {
    fun execute() = MNCallback.safeInvoke(action)
}
