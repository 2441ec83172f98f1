package app.plans

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.onboarding.internal.screens.InternalCancelProgressFragmentModel
import java.io.Serializable

/**
 * Completion of cancelling a membership in progress: kind 0 (cancelled) moves onboarding on;
 * kind 1 (the error dialog was dismissed) leaves the cancel screen.
 */
class CancelProgressCallback(@JvmField val model: InternalCancelProgressFragmentModel, @JvmField val kind: Int) :
    MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            0 -> model.goForward()
            else -> model.goBack()
        }
    }
}
