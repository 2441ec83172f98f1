// Stands in for AndroidX Media3 session (Google's repository only): PlayerWrapper, the player a
// session exposes to its controllers. Keeps the surface video is drawn on; no playback.
package androidx.media3.session

import android.view.Surface
import androidx.media3.common.Player

/**
 * The player a media session exposes to its controllers; it keeps the surface video is drawn on.
 */
open class PlayerWrapper : Player {
    /** The surface given by the last [setVideoSurface] call, or null once cleared. */
    var videoSurface: Surface? = null
        private set

    fun setVideoSurface(surface: Surface?) {
        videoSurface = surface
    }
}
