package app.tasks

import com.syrino.android.features.onboarding.external.screens.ExternalRaiseCurtainFragment
import com.syrino.android.ui.fragments.MBFragment
import java.io.Serializable

/**
 * A step posted to a screen: kind 6 moves onboarding on after the raise-curtain spinner; any other
 * kind (7: the plan screen after resubscribing) runs the screen's resume work again.
 */
class FragmentResumeTask(@JvmField val fragment: MBFragment, @JvmField val kind: Int) : Runnable, Serializable {
    override fun run() {
        when (kind) {
            6 -> (fragment as ExternalRaiseCurtainFragment).strategy.goForward()
            else -> fragment.onMainFragmentResume()
        }
    }
}
