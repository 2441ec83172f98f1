// Stands in for AndroidX Media3 session (Google's repository only): SessionPositionInfo, a
// session's playback position, written to and read back from a Bundle.
package androidx.media3.session

import android.os.Bundle
import androidx.media3.common.Bundleable

/**
 * A session's playback position: which media item, where in it, and when it was read. Written to
 * and read back from a Bundle.
 */
class SessionPositionInfo(
    val mediaItemIndex: Int,
    val positionMs: Long,
    val eventTime: Long,
) : Bundleable {
    override fun toBundle(): Bundle = Bundle().apply {
        putInt(KEY_INDEX, mediaItemIndex)
        putLong(KEY_POSITION, positionMs)
        putLong(KEY_EVENT_TIME, eventTime)
    }

    companion object {
        private const val KEY_INDEX = "mediaItemIndex"
        private const val KEY_POSITION = "positionMs"
        private const val KEY_EVENT_TIME = "eventTime"

        @JvmStatic
        fun fromBundle(bundle: Bundle): SessionPositionInfo = SessionPositionInfo(
            bundle.getInt(KEY_INDEX),
            bundle.getLong(KEY_POSITION),
            bundle.getLong(KEY_EVENT_TIME),
        )
    }
}
