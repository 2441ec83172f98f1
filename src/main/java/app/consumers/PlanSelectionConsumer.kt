/*
 * Handles two interactions on the plan selection screen. Branch 0, given the signed-in-as
 * component, switches to the account-management strategy. Any other branch, given the footer
 * component, steps the model's strategy back. The component values are only cast, which throws if
 * they are not the expected type.
 */
package app.consumers

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalSignedInAsModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalPlanSelectionFragmentModel
import java.io.Serializable

class PlanSelectionConsumer(val model: ExternalPlanSelectionFragmentModel, val branch: Int) : MNConsumer<Any>, Serializable {
  override fun acceptThrows(value: Any) {
    when (branch) {
      0 -> {
        val castedValue = value as ExternalSignedInAsModel
        model.beginStrategy(ExternalOnboardingStrategy.ACCOUNT_MANAGEMENT)
      }
      else -> {
        val castedValue = value as ExternalOnboardingFooterModel
        model.strategy.goBack()
      }
    }
  }
}
