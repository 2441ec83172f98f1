/*
 * Consumer whose type chooses how a membership-status callback value is handled. Type 1 passes an
 * InternalMembershipProblem to the model. Type 0 ignores the value and starts the CANCEL_PROGRESS
 * strategy. Any other type treats the value as a CommandError, hides the content view and shows an
 * error dialog.
 */
package app.onboarding.membership

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.onboarding.internal.models.constants.InternalMembershipProblem
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.InternalMembershipStatusFragmentModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

class MembershipStatusConsumer(
    val model: InternalMembershipStatusFragmentModel,
    // Selects which of the membership status callbacks this instance performs
    val type: Int
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(value: Any?) {
        when (type) {
            1 -> {
                val problem = value as InternalMembershipProblem
                model.handleProblem(problem)
            }

            0 -> {
                model.beginStrategy(
                    InternalOnboardingStrategy.CANCEL_PROGRESS
                )
            }

            else -> {
                // A value of another class throws ClassCastException here, before the content view
                // is hidden or any dialog is shown.
                val error = value as CommandError
                model.contentView.gone()
                DialogUtil.showError(error)
            }
        }
    }

}
