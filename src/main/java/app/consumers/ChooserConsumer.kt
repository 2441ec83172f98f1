/*
 * Routes clicks on the external onboarding chooser screen by branch. The title text starts the
 * request-networks strategy, and the create button opens either an in-app page or the
 * create-network strategy. Any other branch moves the screen model's own strategy forward.
 */
package app.consumers

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalChooserFragmentModel
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.ui.components.TextModel
import java.io.Serializable
import timber.log.Timber

class ChooserConsumer(val model: ExternalChooserFragmentModel, val branch: Int) : MNConsumer<Any>, Serializable {
  override fun acceptThrows(value: Any) {
    when (branch) {
      0 -> {
        val casted = value as TextModel
        Timber.d("Title Button (Find Yours) Clicked")
        ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.REQUEST_NETWORKS)
      }
      1 -> {
        val casted = value as ButtonModel
        Timber.d("Create Network Clicked")
        // The in-app route needs both conditions: the feature must be enabled and the link must
        // contain non-whitespace text. Otherwise the native create-network strategy is used.
        if (AppConfig.createNetworkThroughInAppBrowser && AppConfig.createNetworkLink.isNotBlank()) {
          WebUiNavigator.createNetwork().show()
        } else {
          ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.CREATE_NETWORK)
        }
      }
      else -> {
        val casted = value as ButtonModel
        Timber.d("Find Network Clicked")
        model.strategy.goForward()
      }
    }
  }
}
