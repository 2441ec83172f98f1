/*
 * Turns an integer case code into one step on the membership status screen model. Most codes run
 * the model's primary or secondary action, refresh the status, or start an onboarding strategy,
 * some with a chosen first screen. An instance keeps only the model and the code, so one class
 * serves many button and callback slots. MembershipRoutingAction builds case 16 as the follow-up
 * to a status refresh and case 17 as the follow-up to a membership restore.
 */
package app.actions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppSession
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.ExternalMembershipStatusFragmentModel
import java.io.Serializable

// Membership status action whose behaviour is selected by caseId.
class MembershipAction(val model: ExternalMembershipStatusFragmentModel, val caseId: Int) : MNAction, Serializable {
    /**
     * Each code maps to a fixed branch. Codes 0 to 7 all run primaryAction, codes 13 to 15 and 21
     * run secondaryAction, and codes 10 to 12 share the same bypass start.
     */
    override fun runThrows() {
        when (caseId) {
             0 -> run {
                model.primaryAction.run()
            }
             1 -> run {
                model.primaryAction.run()
            }
             2 -> run {
                model.primaryAction.run()
            }
             3 -> run {
                model.primaryAction.run()
            }
             4 -> run {
                model.primaryAction.run()
            }
             5 -> run {
                model.primaryAction.run()
            }
             6 -> run {
                model.primaryAction.run()
            }
             7 -> run {
                model.primaryAction.run()
            }
             8 -> run {
                model.beginStrategy(ExternalOnboardingStrategy.PLAN_MODIFICATION)
            }
             9 -> run {
                model.refreshStatus()
            }
             10 -> run {
                model.beginBypassStrategy(
                        ExternalOnboardingStrategy.PAID_SIGN_UP,
                        ExternalOnboardingScreen.PLAN_SELECTION)
            }
             11 -> run {
                model.beginBypassStrategy(
                        ExternalOnboardingStrategy.PAID_SIGN_UP,
                        ExternalOnboardingScreen.PLAN_SELECTION)
            }
             12 -> run {
                model.beginBypassStrategy(
                        ExternalOnboardingStrategy.PAID_SIGN_UP,
                        ExternalOnboardingScreen.PLAN_SELECTION)
            }
             13 -> run {
                model.secondaryAction.run()
            }
             14 -> run {
                model.secondaryAction.run()
            }
             15 -> run {
                model.secondaryAction.run()
            }
             16 -> run {
                model.beginStrategy(ExternalOnboardingStrategy.EXTERNAL_GATES)
            }
             17 -> run {
                // Clears the busy state that MembershipRoutingAction case 1 set on the restore
                // button before its restore call, then hands off to the navigator's completion
                // step.
                model.restoreMembershipButton.markIdle()
                ExternalOnboarding.navigator.beginCompletion()
            }
             18 -> run {
                // Chooses the first screen of plan modification from the session's membership
                // status, checked in this order. A non-paid bundle goes to payment confirmation
                // even if it is also token gated. Otherwise a token-gated first plan goes to
                // wallet confirmation. Every other status, free or not, goes to payment
                // confirmation.
                if (AppSession.membershipStatus.isNonpaidBundle()) {
                    model.beginStrategy(
                            ExternalOnboardingStrategy.PLAN_MODIFICATION,
                            ExternalOnboardingScreen.PAYMENT_CONFIRMATION)
                } else if (AppSession.membershipStatus.isFirstPlanTokenGated()) {
                    model.beginStrategy(ExternalOnboardingStrategy.PLAN_MODIFICATION, ExternalOnboardingScreen.WALLET_CONFIRMATION)
                } else if (AppSession.membershipStatus.isFirstPlanFree()) {
                    model.beginStrategy(ExternalOnboardingStrategy.PLAN_MODIFICATION, ExternalOnboardingScreen.PAYMENT_CONFIRMATION)
                } else {
                    model.beginStrategy(ExternalOnboardingStrategy.PLAN_MODIFICATION, ExternalOnboardingScreen.PAYMENT_CONFIRMATION)
                }
            }
             19 -> run {
                model.beginStrategy(ExternalOnboardingStrategy.PAID_TAIL)
            }
             20 -> run {
                model.beginStrategy(ExternalOnboardingStrategy.PRIVATE_QUESTIONS_AND_APPROVAL)
            }
             21 -> run {
                model.secondaryAction.run()
            }
             else -> run {
                // Any code not listed above, including a negative one, falls through to the
                // delete-account strategy, so an unknown code starts account deletion instead of
                // failing.
                model.beginStrategy(
                        ExternalOnboardingStrategy.DELETE_ACCOUNT)
            }
        }
    }
}
