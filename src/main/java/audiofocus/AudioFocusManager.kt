package audiofocus

import android.media.AudioManager
import androidx.media3.common.AudioAttributes

/**
 * Holds a player's audio focus: its state (0 none, 1 held, 2 lost for a while, 3 ducked) and
 * the player it commands (-1 stop, 0 pause, 1 play) when focus changes.
 */
class AudioFocusManager(
    private val audioManager: AudioManager?,
    var audioAttributes: AudioAttributes?,
    var playerControl: PlayerControl?,
) {
    /** The player side of the focus manager. */
    fun interface PlayerControl {
        fun executePlayerCommand(command: Int)
    }

    val listener = FocusChangeListener(this)

    var focusState: Int = 0
        private set

    fun setFocusState(state: Int) {
        focusState = state
    }

    /** Gives focus back to the system and forgets it. */
    @Suppress("DEPRECATION")
    fun abandonFocus() {
        if (focusState != 0) audioManager?.abandonAudioFocus(listener)
        focusState = 0
    }
}
