package app.consumers

import android.view.View
import butterknife.internal.DebouncingOnClickListener
import com.syrino.android.features.profile.screens.SSOProfileDialog

/**
 * The bound cancel button of a ButterKnife-bound screen, by [kind]: 1 runs the SSO profile
 * dialog's cancel (which syncs the session, then closes).
 */
class CancelClickListener(@JvmField val target: Any, @JvmField val kind: Int) : DebouncingOnClickListener() {
    override fun doClick(v: View) {
        when (kind) {
            1 -> (target as SSOProfileDialog).cancel()
        }
    }
}
