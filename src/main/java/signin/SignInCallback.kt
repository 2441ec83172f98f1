package signin

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.ui.utils.DialogHelper
import java.io.Serializable

/**
 * The outcome of a sign-in an onboarding screen started, by [kind]: 1 the sign-in after the
 * password-reset mail (success moves the onboarding forward, a failure shows its error and
 * leaves the member on the screen).
 */
class SignInCallback(
    @JvmField val model: BaseExternalOnboardingComponentFragmentModel,
    @JvmField val kind: Int
) : MNConsumer<AppSessionResult>, Serializable {
    override fun acceptThrows(result: AppSessionResult) {
        if (result.isSuccess) {
            model.goForward()
        } else {
            DialogHelper.showErrorDialog(result.originalError)
        }
    }
}
