package com.syrino.android.features.web3.screens

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.fragments.MBFragment

/**
 * Onboarding: confirming a token-gated plan ([bundle], [plan]) with the wallet picked earlier
 * (the onboarding credentials' wallet unless [wallet] is set). [beginAccess] buys the plan with it;
 * the server grants it only when the wallet holds the token.
 */
class ExternalWalletConfirmationModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler) {

    var bundle: BundleData = BundleData()
    var plan: PlanData = PlanData()
    var wallet: Wallet? = null

    /** The wallet the plan is bought with. */
    val payingWallet: Wallet? get() = wallet ?: ExternalOnboarding.userCredentials.selectedWallet

    /**
     * Buys [plan] with the wallet from [fragment]: on success [onContinue] runs and onboarding moves
     * forward; a refusal goes to [onError].
     */
    fun beginAccess(fragment: MBFragment, onContinue: MNAction, onError: MNConsumer<in CommandError>) {
        PaymentController.buyBundle(fragment, bundle, plan.id, payingWallet,
            MNAction {
                onContinue.run()
                goForward()
            },
            MNConsumer<CommandError> { error -> MNCallback.safeInvoke(onError, error) })
    }
}
