package com.syrino.android.features.onboarding.internal.screens

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.fragments.MBFragment
import timber.log.Timber

/**
 * A member already in the network takes a plan that costs nothing: the plan is taken
 * ([executePurchaseAndContinue]) and, once the server accepted it and the network is reloaded,
 * the membership status shows.
 */
class InternalNonpaidPlanBuyFragmentModel(handler: SubscriptionHandler) : BaseInternalOnboardingFragmentModel(handler) {

    var bundle: BundleData = BundleData()
    var plan: PlanData = PlanData()

    /**
     * Takes [plan] of [bundle] from [fragment]; on acceptance the network is reloaded and the
     * membership status begins; a refusal shows its message and [onDone] runs.
     */
    fun executePurchaseAndContinue(fragment: MBFragment, onDone: MNAction) {
        PaymentController.buyBundle(fragment, bundle, plan.id, null,
            MNAction {
                Network.current().refresh(handler,
                    app.ui.actions.UiAction(this, 7),
                    MNConsumer { error -> handleRefreshError(error, fragment, onDone) })
            },
            MNConsumer { error ->
                Timber.w("Nonpaid plan not taken: %s", error.message)
                ToastUtil.showError(error.message)
                MNCallback.safeInvoke(onDone)
            })
    }

    /** The network could not be reloaded after taking the plan: the error shows and [retry] runs. */
    fun handleRefreshError(error: CommandError, fragment: MBFragment, retry: MNAction) {
        Timber.w("Refresh after taking a plan failed on %s: %s", fragment.javaClass.simpleName, error.message)
        ToastUtil.showError(error.message)
        MNCallback.safeInvoke(retry)
    }
}
