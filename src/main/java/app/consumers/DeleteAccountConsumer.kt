/*
 * Starts account deletion (branch 0) or sign-out (any other branch) from a button tap, marking the
 * button busy before the call. The BusyStateConsumer passed along is what clears that busy state
 * later.
 */
package app.consumers

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.App
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.presenters.utils.SubscriptionHandler
import app.handlers.SwitchAction
import java.io.Serializable

class DeleteAccountConsumer(val handler: SubscriptionHandler, val branch: Int) : MNConsumer<Any>, Serializable {
  override fun acceptThrows(value: Any) {
    when (branch) {
      0 -> {
        val casted = value as ButtonModel
        casted.markBusy(true)
        // BusyStateConsumer branch 0 handles the CommandError path, where it logs the error,
        // clears busy state and shows a dialog.
        NetworkPresenter.deleteAccount(
          handler,
          Network.current().id,
          SwitchAction(handler, casted, 5),
          BusyStateConsumer(casted, 0))
      }
      else -> {
        val casted = value as ButtonModel
        casted.markBusy()
        App.signOut(handler, BusyStateConsumer(casted, 9))
      }
    }
  }
}
