package tasks

import android.util.Log
import androidx.media3.session.MediaSession
import androidx.media3.session.Q

/**
 * Follow-up of a library session call, run once the callback's future completes. Kind 13 ends the
 * subscription of [controller] to the parent id [arg]; it is logged, as this session keeps no
 * subscription list.
 */
class SessionCallbackTask(
    val session: Q,
    val controller: MediaSession.ControllerInfo,
    val kind: Int,
    val arg: Any?,
) : Runnable {
    override fun run() {
        when (kind) {
            13 -> Log.v("MediaLibrarySession", "Unsubscribed $controller from $arg")
            else -> Log.v("MediaLibrarySession", "Callback $kind done for $controller")
        }
    }
}
