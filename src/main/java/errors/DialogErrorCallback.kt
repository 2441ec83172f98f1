package errors

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.media.video.screens.VideoDialog
import timber.log.Timber
import java.io.Serializable

/**
 * Ends a video dialog after its player stopped or its source failed, by [kind]: 0 the viewer asked
 * to leave, 1 there was no source, 2 the source's type cannot be played (these dismiss the
 * dialog); 3 back was pressed (the default back handling runs).
 */
class DialogErrorCallback(@JvmField val target: Any, @JvmField val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            0, 1, 2 -> (target as VideoDialog).dismissAllowingStateLoss()
            3 -> VideoDialog.superOnBackPressed(target as VideoDialog)
            else -> Timber.w("DialogErrorCallback: unknown kind %d", kind)
        }
    }
}
