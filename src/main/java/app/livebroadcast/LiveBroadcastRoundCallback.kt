package app.livebroadcast

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import java.io.Serializable

/**
 * Runs after each round of loading messages in [LiveBroadcastFragment] ([index] 3): once the host
 * transmits, the loading informer ends.
 */
class LiveBroadcastRoundCallback(val fragment: LiveBroadcastFragment, val index: Int) : MNAction, Serializable {
    override fun runThrows() {
        if (fragment.getLiveBroadcast().liveSpace.isTransmitting()) {
            fragment.loadingComponentLazy.value.model.finishLoading()
        }
    }
}
