package app.livebroadcast

import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import java.io.Serializable

/**
 * Runs before the boost-limit dialog opens the upgrade page ([index] 0): the room is closed first,
 * and true lets the navigation go on.
 */
class LiveBroadcastSecondaryAction(val fragment: LiveBroadcastFragment, val index: Int) : MNResult<Boolean>, Serializable {
    override fun run(): Boolean {
        fragment.getDismissAction().run()
        return true
    }
}
