package app.callbacks3

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.components.LegacyButtonComponent
import timber.log.Timber
import java.io.Serializable

/**
 * Runs once a billing step started from a button has opened (purchases, billing info or the
 * store's subscription page): the button [component], marked busy on tap, is idle again. [kind]
 * names the button (2: a past-due checkout, 3: a member listing's buy button).
 */
class BillingAction(@JvmField val component: LegacyButtonComponent, @JvmField val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        Timber.d("Billing step %d opened", kind)
        component.model.markIdle()
    }
}
