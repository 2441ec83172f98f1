package app.dispatch8

import android.os.Bundle
import androidx.media3.common.Bundleable

/**
 * A session's playing state as sent to a controller: whether it plays and its playback state.
 */
class SessionStateRecord(val playWhenReady: Boolean, val playbackState: Int) : Bundleable {
    override fun toBundle(): Bundle = Bundle().apply {
        putBoolean(KEY_PLAY, playWhenReady)
        putInt(KEY_STATE, playbackState)
    }

    companion object {
        private const val KEY_PLAY = "playWhenReady"
        private const val KEY_STATE = "playbackState"

        @JvmStatic
        fun fromBundle(bundle: Bundle): SessionStateRecord =
            SessionStateRecord(bundle.getBoolean(KEY_PLAY), bundle.getInt(KEY_STATE, 1))
    }
}
