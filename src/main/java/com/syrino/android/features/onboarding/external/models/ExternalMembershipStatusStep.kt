package com.syrino.android.features.onboarding.external.models

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.components.ExternalMembershipStatusStepModel

/** One step the member takes to get back into their network (shown as a row; tapping it runs [action]). */
class ExternalMembershipStatusStep(val model: ExternalMembershipStatusStepModel, private val action: MNAction?) {

    /** Runs the step. */
    fun execute() {
        MNCallback.safeInvoke(action)
    }
}
