package app.livebroadcast

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import java.io.Serializable

/**
 * The dialog buttons of [LiveBroadcastFragment]; [index] selects what a button does: 4 declines a
 * speaker invite, 5 opens the get-ready step, 6, 11 and 13 close the room, 7 shows the stream as
 * ended, 9 retries starting, 10 cancels, 17 returns a speaker to the audience.
 */
class LiveBroadcastAction(val fragment: LiveBroadcastFragment, val index: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (index) {
            // "No thanks": the member takes back the invite, so the server lists them as a viewer.
            4 -> NetworkPresenter.demoteLiveSpeakers(
                fragment, fragment.getLiveBroadcast().liveSpace.id, listOf(AppSession.currentUser.id), null, null
            )
            5, 9 -> fragment.showReadyToGoDialog()
            7 -> fragment.showLivestreamEnded()
            17 -> fragment.becomeViewer()
            else -> fragment.getDismissAction().run()
        }
    }
}
