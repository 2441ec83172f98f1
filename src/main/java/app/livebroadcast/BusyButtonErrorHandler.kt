/*
 * Error consumer for a busy button. It casts obj to CommandError up front. caseIndex 0 then shows
 * the error and marks the model idle, while any other index clears the busy flag and logs the
 * failure.
 */
package app.livebroadcast

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.chat.fragments.ConversationMemberFragment
import com.syrino.android.features.live.views.fragments.InviteSpeakerFragment
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

import timber.log.Timber

class BusyButtonErrorHandler(val model: ButtonGutterModel, val caseIndex: Int) : MNConsumer<Any>, Serializable {
  @Throws(Throwable::class)
  override fun acceptThrows(obj: Any) {
    // Widened to BaseComponentModel so that markIdle and markBusy are called through the base
    // type.
    val baseComponentModel: BaseComponentModel<*> = model
    // The cast happens before the switch, so a non-CommandError throws for every caseIndex.
    val error = obj as CommandError
    when (this.caseIndex) {
            0 -> {
        val companion = InviteSpeakerFragment
        DialogUtil.showError(error)
        baseComponentModel.markIdle()
      }
      else -> {
        val companion = ConversationMemberFragment
        baseComponentModel.markBusy(false)
        Timber.e("Could not fetch existing member conversation: ${error.message}")
      }
    }
  }
}
