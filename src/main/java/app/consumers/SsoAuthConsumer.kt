/*
 * Handles the SSO sign-in and sign-up screen, where each branch works with one of the model's two
 * busy states. Branch 0 starts sign-up, either through AppSession in an internal browser or by
 * opening the registration URL externally. Branches 1 and 2 report CommandErrors and set sign-in
 * or sign-up idle. Branch 3 and the default branch handle AppSessionResult values for sign-up and
 * sign-in, moving forward on success or showing the error and going back otherwise.
 */
package app.consumers

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.ExternalSSOAuthFragmentModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

class SsoAuthConsumer(val model: ExternalSSOAuthFragmentModel, val branch: Int) : MNConsumer<Any>, Serializable {
  override fun acceptThrows(value: Any) {
    when (branch) {
      0 -> {
        val casted = value as ButtonModel
        Timber.d("Sign Up Button Clicked")
        if (Network.intermediate().ssoUseInternalBrowser) {
          Timber.d("Launching Internal Sign Up UI for SSO...")
          // Failures from sign-up go to role 2, which resets signUpState.
          AppSession.authorizeSso(
            ExternalOnboarding.userCredentials,
            MNString.fromStringRes(R.string.sign_up),
            Network.intermediate().ssoRegistrationUrl,
            SsoAuthSuccessCallback(model, 0),
            SsoAuthConsumer(model, 2))
        } else {
          // The external path registers no callback, so no branch here runs afterwards and
          // signUpState is left unchanged.
          Timber.d("Launching External Sign Up UI for SSO...")
          AppUtil.launchBrowserExclusive(Network.intermediate().ssoRegistrationUrl)
        }
      }
      1 -> {
        val castedValue = value as CommandError
        model.signInState.markIdle()
        Timber.w("SSO Sign In Failed: ${castedValue.message}")
        DialogUtil.showError(castedValue)
      }
      2 -> {
        val castedValue = value as CommandError
        model.signUpState.markIdle()
        Timber.w("SSO Sign In Failed: ${castedValue.message}")
        DialogUtil.showError(castedValue)
      }
      3 -> {
        val castedValue = value as AppSessionResult
        // Set idle before checking the result, so signUpState is cleared whether the flow moves
        // forward or back.
        model.signUpState.markIdle()
        when {
          castedValue.isSuccess -> {
            model.goForward()
          }
          else -> {
            DialogUtil.showError(castedValue.originalError)
            model.goBack()
          }
        }
      }
      else -> {
        val castedValue = value as AppSessionResult
        // Same as branch 3, but for signInState, which is cleared on both outcomes.
        model.signInState.markIdle()
        when {
          castedValue.isSuccess -> {
            model.goForward()
          }
          else -> {
            DialogUtil.showError(castedValue.originalError)
            model.goBack()
          }
        }
      }
    }
  }
}
