package app.consumers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.onboarding.external.screens.ExternalSSOAuthFragmentModel
import java.io.Serializable

/**
 * Single sign-on came back signed in: role 0 ends the sign-up state, any other role the sign-in
 * state; then the strategy goes on.
 */
class SsoAuthSuccessCallback(val model: ExternalSSOAuthFragmentModel, val branch: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (branch) {
            0 -> model.signUpState.markIdle()
            else -> model.signInState.markIdle()
        }
        model.goForward()
    }
}
