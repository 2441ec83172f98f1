/*
 * Defers opening the live broadcast screen for an event until runThrows is called. Mode picks
 * caster, viewer or plain start. Only the plain start asserts that space is non-null.
 */
package app.dispatch6

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.features.live.context.LiveBroadcastActivity
import java.io.Serializable

class LiveBroadcastStarter(
    val event: LiveSpace,
    val space: OwnableSpace?,
    val mode: Int,  // 0=startForCaster, 1=startForViewer, otherwise start
) : MNAction, Serializable {
    override fun runThrows() {
        when (mode) {
            0 -> LiveBroadcastActivity.startForCaster(event, space)
            1 -> LiveBroadcastActivity.startForViewer(event, space)
            else -> LiveBroadcastActivity.start(event, space!!)
        }
    }
}
