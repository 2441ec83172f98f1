/*
 * Serializable action that maps an integer type to one step on an
 * InternalMembershipStatusFragmentModel. The step is one of: starting an onboarding strategy,
 * starting a bypass strategy at plan selection, refreshing the status, running the model's
 * navigation runnable, or calling its back handler. Many type values share an outcome, and any
 * value not listed falls to the back handler. The model is held by reference, so each run acts on
 * the model's state at that moment.
 */
package app.onboarding.membership

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.InternalMembershipStatusFragmentModel
import java.io.Serializable

class MembershipStatusAction(
    val model: InternalMembershipStatusFragmentModel,
    // Selects which of the membership status actions this instance performs
    val type: Int
) : MNAction, Serializable {

    /**
     * Types 1 to 6, type 18 and every unlisted value invoke onBack. Types 9 to 11 start the same
     * bypass, and types 12 to 14 run navigation.
     */
    override fun runThrows() {
        when (type) {
            // The strategy-only calls, types 0, 7, 16 and 17, pass no screen, unlike type 15.
            0 -> {
                model.beginStrategy(
                    InternalOnboardingStrategy.PRIVATE_QUESTIONS_AND_APPROVAL
                )
            }

            1 -> {
                model.onBack.invoke()
            }

            2 -> {
                model.onBack.invoke()
            }

            3 -> {
                model.onBack.invoke()
            }

            4 -> {
                model.onBack.invoke()
            }

            5 -> {
                model.onBack.invoke()
            }

            6 -> {
                model.onBack.invoke()
            }

            7 -> {
                model.beginStrategy(
                    InternalOnboardingStrategy.PLAN_MODIFICATION
                )
            }

            8 -> {
                model.refreshStatus()
            }

            9 -> {
                model.beginBypassStrategy(
                    InternalOnboardingStrategy.LAUNCH_INTERNAL_ONBOARDING,
                    InternalOnboardingScreen.PLAN_SELECTION
                )
            }

            10 -> {
                model.beginBypassStrategy(
                    InternalOnboardingStrategy.LAUNCH_INTERNAL_ONBOARDING,
                    InternalOnboardingScreen.PLAN_SELECTION
                )
            }

            11 -> {
                model.beginBypassStrategy(
                    InternalOnboardingStrategy.LAUNCH_INTERNAL_ONBOARDING,
                    InternalOnboardingScreen.PLAN_SELECTION
                )
            }

            12 -> {
                model.navigation.run()
            }

            13 -> {
                model.navigation.run()
            }

            14 -> {
                model.navigation.run()
            }

            // Membership status is read when the action runs, not when it is built, so the chosen
            // confirmation screen follows the current status.
            15 -> {
                val membershipStatus = InternalOnboarding.getMembershipStatus()

                // The checks run in order and the first match wins. Only a status that is not a
                // non-paid bundle but has a token-gated first plan goes to WALLET_CONFIRMATION.
                // Every other case, including a non-paid bundle that is also token-gated, opens
                // PAYMENT_CONFIRMATION under PLAN_MODIFICATION.
                if (membershipStatus.isNonpaidBundle()) {
                    model.beginStrategy(
                        InternalOnboardingStrategy.PLAN_MODIFICATION,
                        InternalOnboardingScreen.PAYMENT_CONFIRMATION
                    )
                } else if (membershipStatus.isFirstPlanTokenGated()) {
                    model.beginStrategy(
                        InternalOnboardingStrategy.PLAN_MODIFICATION,
                        InternalOnboardingScreen.WALLET_CONFIRMATION
                    )
                } else if (membershipStatus.isFirstPlanFree()) {
                    model.beginStrategy(
                        InternalOnboardingStrategy.PLAN_MODIFICATION,
                        InternalOnboardingScreen.PAYMENT_CONFIRMATION
                    )
                } else {
                    model.beginStrategy(
                        InternalOnboardingStrategy.PLAN_MODIFICATION,
                        InternalOnboardingScreen.PAYMENT_CONFIRMATION
                    )
                }
            }

            16 -> {
                model.beginStrategy(
                    InternalOnboardingStrategy.PAID_TAIL
                )
            }

            17 -> {
                model.beginStrategy(
                    InternalOnboardingStrategy.INTERNAL_GATES
                )
            }

            18 -> {
                model.onBack.invoke()
            }

            else -> {
                // Unknown type values fall back to going back rather than throwing.
                model.onBack.invoke()
            }
        }
    }
}
