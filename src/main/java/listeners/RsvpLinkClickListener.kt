package listeners

import android.view.View
import com.syrino.android.features.media.video.screens.VideoDialog
import timber.log.Timber

/**
 * Click listener that acts on [target] by [kind]: 10 is a tap on a video dialog's
 * background (outside the video), which stops the player and closes the dialog.
 */
class RsvpLinkClickListener(@JvmField val target: Any, @JvmField val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            10 -> with(target as VideoDialog) { if (player != null) onRequestExit() else dismissAllowingStateLoss() }
            else -> Timber.w("RsvpLinkClickListener: unknown kind %d", kind)
        }
    }
}
