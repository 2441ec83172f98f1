/*
 * Clears a button's busy state once a result arrives, choosing the reaction by the branch fixed at
 * construction. Branches 0, 3, 5, 7 and 8 expect a CommandError and show it in an error dialog,
 * and 0 and 3 also log it first. Every other branch expects a Boolean and only clears busy state,
 * through markBusy(false) or markIdle.
 */
package app.consumers

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/**
 * Each branch casts the value to the type it expects, so a value of any other type throws
 * ClassCastException.
 */
class BusyStateConsumer(val model: ButtonModel, val branch: Int) : MNConsumer<Any>, Serializable {
  override fun acceptThrows(value: Any) {
    when (branch) {
      0 -> {
        val castedValue = value as CommandError
        model.markBusy(false)
        Timber.e("Failed to delete account: ${castedValue.message}")
        DialogUtil.showError(castedValue)
      }
      1 -> {
        val castedValue = value as Boolean
        model.markBusy(false)
      }
      2 -> {
        val casted = value as Boolean
        model.markBusy(false)
      }
      3 -> {
        val castedValue = value as CommandError
        model.markBusy(false)
        Timber.e("Failed to delete account: ${castedValue.message}")
        DialogUtil.showError(castedValue)
      }
      4 -> {
        val casted = value as Boolean
        model.markBusy(false)
      }
      5 -> {
        val castedValue = value as CommandError
        model.markIdle()
        DialogUtil.showError(castedValue)
      }
      6 -> {
        val casted = value as Boolean
        model.markBusy(false)
      }
      7 -> {
        val castedValue = value as CommandError
        model.markIdle()
        DialogUtil.showError(castedValue)
      }
      8 -> {
        val castedValue = value as CommandError
        model.markIdle()
        DialogUtil.showError(castedValue)
      }
      else -> {
        val casted = value as Boolean
        model.markIdle()
      }
    }
  }
}
