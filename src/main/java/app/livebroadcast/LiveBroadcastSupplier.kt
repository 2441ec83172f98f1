/*
 * Supplies one of four fragment-dependent results by caseIndex. It either resets the active
 * speaker and returns Unit, reads the live_broadcast argument, builds the loading component, or,
 * for any other index, reads the on_dismiss argument. Each argument read passes a default, an
 * empty LiveBroadcast or NavigationAction(13).
 */
package app.livebroadcast

import app.actions.NavigationAction
import app.handlers.SwitchAction

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.live.components.LiveBroadcastLoadingComponent
import com.syrino.android.features.live.components.LiveBroadcastLoadingModel
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment

class LiveBroadcastSupplier(val fragment: LiveBroadcastFragment, val caseIndex: Int) : () -> Any? {
  override fun invoke(): Any? {
    val element: LiveBroadcastFragment = fragment
    when (this.caseIndex) {
            0 -> {
        // Safe call: with no speaker adapter nothing happens, and Unit is still returned.
        element.speakerAdapter?.resetActiveSpeaker()
        return Unit
      }
      1 -> {
        val companion = LiveBroadcastFragment
        // The cast throws if the value returned is not a LiveBroadcast.
        return element.getArgumentSafe("live_broadcast", LiveBroadcast.empty()) as LiveBroadcast
      }
      2 -> {
        val companion = LiveBroadcastFragment
        val loadingModel = LiveBroadcastLoadingModel()
        loadingModel.messagesList = element.resolveStringArray(R.array.live_loading_messages).toList()
        loadingModel.setEndMessage(element.resolveString(R.string.take_breath_loading_message))
        loadingModel.endMessageMillis = 2000
        // Both callbacks keep a reference to the fragment, and their indices 29 and 3 pick the
        // branch they run.
        loadingModel.onLoadingFinishes = SwitchAction(loadingModel, element, 29)
        loadingModel.onMessagesRoundComplete = LiveBroadcastRoundCallback(element, 3)
        return LiveBroadcastLoadingComponent(loadingModel)
      }
      else -> {
        val companion = LiveBroadcastFragment
        return element.getArgumentSafe("on_dismiss", NavigationAction(13)) as MNAction
      }
    }
  }
}
