package com.syrino.android.features.onboarding.external.screens

import app.handlers.ViewActionConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.fragments.MBFragment
import timber.log.Timber

/**
 * Joining a network through a plan that costs nothing (a nonpaid bundle): the plan is taken
 * ([executePurchaseAndContinue]) and, once the server has accepted it and the network is
 * reloaded, onboarding moves on to the membership status.
 */
class ExternalNonpaidPlanBuyFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler) {

    var bundle: BundleData = BundleData()
    var plan: PlanData = PlanData()

    /**
     * Takes [plan] of [bundle] for the member from [fragment]. On the server's acceptance the
     * intermediate network is refreshed, then the membership status shows; a refusal shows its
     * message and [onDone] runs.
     */
    fun executePurchaseAndContinue(fragment: MBFragment, onDone: MNAction) {
        PaymentController.buyBundle(fragment, bundle, plan.id, null,
            MNAction {
                val network = Network.intermediate(true)
                network.refresh(handler,
                    MNAction { ViewActionConsumer(this, 12).accept(network.data) },
                    MNConsumer { error -> handleRefreshError(error, fragment, onDone) })
            },
            MNConsumer { error ->
                Timber.w("Nonpaid plan not taken: %s", error.message)
                ToastUtil.showError(error.message)
                MNCallback.safeInvoke(onDone)
            })
    }

    /** The network could not be reloaded after joining: the error shows and [retry] runs. */
    fun handleRefreshError(error: CommandError, fragment: MBFragment, retry: MNAction) {
        Timber.w("Refresh after joining failed on %s: %s", fragment.javaClass.simpleName, error.message)
        ToastUtil.showError(error.message)
        MNCallback.safeInvoke(retry)
    }
}
