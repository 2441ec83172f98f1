/*
 * Reacts to the outcome of a membership status request, with the integer code picking both the
 * branch and the type the result must have. Codes 2 and 3 undo the busy markers that
 * MembershipRoutingAction sets on the restore and sign-out buttons. Code 0 passes a membership
 * problem, together with the model, to the model's companion handler.
 */
package app.actions

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.onboarding.external.component.ExternalSignedInAsModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalMembershipProblem
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.ExternalMembershipStatusFragmentModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

// Membership status consumer whose behaviour is selected by caseId.
class MembershipResponseHandler(
    val model: ExternalMembershipStatusFragmentModel,
    val caseId: Int
) : MNConsumer<Any>,
    Serializable {
    /**
     * Each branch casts result to the type it expects, so a result of another type throws
     * ClassCastException before any UI change. Every code other than 0 to 3 is treated as a
     * signed-in-as result and opens account management.
     */
    override fun acceptThrows(result: Any) {
        when (caseId) {
            0 -> ExternalMembershipStatusFragmentModel.handleMembershipProblem(model, result as ExternalMembershipProblem)
             1 -> {
                val commandError = result as CommandError
                model.loadingComponent.gone()
                DialogUtil.showError(commandError)
            }
             2 -> {
                val error = result as CommandError
                model.restoreMembershipButton.markIdle()
                DialogUtil.showError(error)
            }
             3 -> {
                // The Boolean value is never read; the cast only checks the type before the button
                // is marked idle.
                result as Boolean
                model.signOutButton.markIdle()
            }
             else -> {
                result as ExternalSignedInAsModel
                model.beginStrategy(
                    ExternalOnboardingStrategy.ACCOUNT_MANAGEMENT
                )
            }
        }
    }
}
