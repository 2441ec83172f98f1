/*
 * Branch 0 reacts to a button click by completing account creation. Any other branch takes a
 * CommandError, clears the model's busy state and shows the error in a dialog.
 */
package app.consumers

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.onboarding.external.screens.ExternalSSOFinishAccountCreationFragmentModel
import com.syrino.android.ui.utils.DialogHelper
import java.io.Serializable

class FinishAccountCreationConsumer(val model: ExternalSSOFinishAccountCreationFragmentModel, val branch: Int) : MNConsumer<Any>, Serializable {
  override fun acceptThrows(value: Any) {
    when (branch) {
      0 -> {
        val casted = value as ButtonModel
        model.completeAccountCreation()
      }
      else -> {
        // The cast throws if anything other than a CommandError arrives.
        val castedValue = value as CommandError
        model.busyState.markBusy(false)
        DialogHelper.showErrorDialog(castedValue)
      }
    }
  }
}
