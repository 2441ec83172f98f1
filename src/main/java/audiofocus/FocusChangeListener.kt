package audiofocus

import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import app.dispatch8.DispatchRunnable

/**
 * The player's audio focus listener: each focus change is handed to [focusManager] on the
 * player's thread.
 */
class FocusChangeListener(
    val focusManager: AudioFocusManager,
    private val handler: Handler = Handler(Looper.getMainLooper()),
) : AudioManager.OnAudioFocusChangeListener {
    override fun onAudioFocusChange(focusChange: Int) {
        handler.post(DispatchRunnable(this, focusChange, 3))
    }
}
