/*
 * Signs out from a button tap, marking the tapped button busy first. The branch chooses which
 * BusyStateConsumer branch receives the Boolean result, 2 or 6, and both of those only clear busy
 * state on the stored model.
 */
package app.consumers

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.App
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import java.io.Serializable

class SignOutConsumer(val handler: SubscriptionHandler, val model: ButtonModel, val branch: Int) : MNConsumer<Any>, Serializable {
  override fun acceptThrows(value: Any) {
    val casted: BaseComponentModel<*> = value as ButtonModel
    when (branch) {
      0 -> {
        casted.markBusy(true)
        App.signOut(handler, BusyStateConsumer(model, 2))
      }
      else -> {
        casted.markBusy(true)
        App.signOut(handler, BusyStateConsumer(model, 6))
      }
    }
  }
}
