package media

import android.os.Bundle
import androidx.media3.common.Bundleable

/** A media button action with a progress value, as written to and read from a Bundle. */
class ProgressButtonAction(val action: String, val progress: Int) : Bundleable {
    override fun toBundle(): Bundle = Bundle().apply {
        putString(KEY_ACTION, action)
        putInt(KEY_PROGRESS, progress)
    }

    companion object {
        private const val KEY_ACTION = "action"
        private const val KEY_PROGRESS = "progress"

        /** Reads an action written by [toBundle]; missing values read as "" and 0. */
        @JvmStatic
        fun fromBundle(bundle: Bundle): ProgressButtonAction =
            ProgressButtonAction(bundle.getString(KEY_ACTION) ?: "", bundle.getInt(KEY_PROGRESS))
    }
}
