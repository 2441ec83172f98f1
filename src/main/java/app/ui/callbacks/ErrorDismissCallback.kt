package app.ui.callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalForgotPasswordSendingFragment
import java.io.Serializable

/** The reset-link error dialog was dismissed (kind 1): onboarding goes back to the previous step. */
class ErrorDismissCallback(@JvmField val fragment: ExternalForgotPasswordSendingFragment, @JvmField val kind: Int) :
    MNAction, Serializable {
    override fun runThrows() {
        fragment.viewModel.goBack()
    }
}
