/*
 * Handles the share-location screen. Branch 0 is the skip button, which turns location off and
 * moves forward. Any other branch reports a CommandError by logging its message but shows a fixed
 * GPS-unavailable message instead of the error's own text.
 */
package app.consumers

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.utils.LocationTracker
import com.syrino.android.features.onboarding.external.screens.ExternalShareLocationFragmentModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

class ShareLocationConsumer(val model: ExternalShareLocationFragmentModel, val branch: Int) : MNConsumer<Any>, Serializable {
  override fun acceptThrows(value: Any) {
    when (branch) {
      0 -> {
        val casted = value as ButtonModel
        Timber.d("Skip Location Sharing")
        // While the model has no footer model, skip does nothing at all.
        if (model.footerModel != null) {
          LocationTracker.enableLocation(false)
          model.goForward()
        }
      }
      else -> {
        val castedValue = value as CommandError
        Timber.e("Update User Location Error: %s", castedValue.message)
        DialogUtil.showError(R.string.error_gps_unavailable)
      }
    }
  }
}
