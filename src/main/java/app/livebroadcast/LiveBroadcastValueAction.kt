package app.livebroadcast

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.models.utils.UrlUtil
import java.io.Serializable

/**
 * An action of [LiveBroadcastFragment] that carries a [value]: 1 leaves the room and opens the
 * link [value]; 2 joins the meeting [value] as a speaker once the permissions are granted.
 */
class LiveBroadcastValueAction(val fragment: LiveBroadcastFragment, val value: Any?, val index: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (index) {
            1 -> {
                fragment.getDismissAction().run()
                UrlUtil.handleUrl(value as String)
            }
            else -> {
                val meetingData = value as ChimeMeetingData
                fragment.setupSpeakerGrid(shouldJoinVideo = true)
                fragment.joinLiveSession(meetingData, isSpeaker = true)
            }
        }
    }
}
