/*
 * Adapts a pending-approval screen model to a consumer callback. The mode fixed at construction
 * picks one of two model calls, and the consumed value is never read, so any value, null included,
 * triggers the call.
 */
package app.binding

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalAlertPendingApprovalFragmentModel
import java.io.Serializable

/**
 * Mode 0 moves the onboarding forward; any other mode switches to account management.
 */
class ExternalAlertConsumer(
    val modelRef: ExternalAlertPendingApprovalFragmentModel,
    val mode: Int,
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(obj: Any?) {
        when (mode) {
            0 -> modelRef.goForward()
            else -> modelRef.beginStrategy(ExternalOnboardingStrategy.ACCOUNT_MANAGEMENT)
        }
    }
}
