/*
 * Runs the two-stage cancel flow on the settings cancel screen. Kind 0 either signs the user out
 * or passes a kind-1 copy of itself to the payment controller. Kind 1 then either finishes locally
 * or refetches the purchased bundle, with results routed to ActionResultConsumer wrappers around
 * the stored action.
 */
package app.handlers2

import androidx.lifecycle.lifecycleScope

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.App
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.settings.fragments.SettingsCancelFragment
import com.syrino.android.models.utils.ToastUtil

import java.io.Serializable

import app.consumers.ActionResultConsumer

import kotlinx.coroutines.launch

class CancelSubscriptionAction : MNAction, Serializable {
    val action: MNAction
    val data: PurchasedBundleData
    val fragment: SettingsCancelFragment
    val kind: Int

    constructor(data: PurchasedBundleData, fragment: SettingsCancelFragment, action: MNAction, kind: Int) {
        this.kind = kind
        this.data = data
        this.fragment = fragment
        this.action = action
    }

    override fun runThrows() {
        when (this.kind) {
            0 -> {
                // An external bundle that is trialing or past due is not cancelled here. The user
                // is signed out, with SettingsClickConsumer(10) as the follow-up.
                if (this.data.isExternalBundle && this.data.isTrialingSubscriptionOrPastDue) {
                    App.signOut(this.fragment, SettingsClickConsumer(10))
                } else {
                    // The copy has the same data, fragment and action but kind 1, so the second
                    // stage runs when the payment controller invokes it.
                    PaymentController.onBundleBuyOrCancel(CancelSubscriptionAction(this.data, this.fragment, this.action, 1))
                }
            }
            else -> {
                // Trialing or past-due subscriptions end here. A toast confirms the cancellation
                // and SettingsCancelCoroutine runs in the fragment's lifecycle scope, and the
                // early return skips the network fetch.
                if (this.data.isTrialingSubscription || this.data.getSubscription().isPastDue()) {
                    ToastUtil.showDefault(R.string.subscription_canceled)
                    this.fragment.lifecycleScope.launch(block = SettingsCancelCoroutine(this.fragment))
                    return
                }
                // ActionResultConsumer kinds 2 and 3 both wrap the same action and are passed as
                // the fetch's two result callbacks.
                NetworkPresenter.getPurchasedBundle(this.fragment, this.data.id,  ActionResultConsumer( 2, this.action),  ActionResultConsumer( 3, this.action))
            }
        }
    }
}
