/*
 * Lets the member pick the paying wallet and, on Next, opens InternalWalletConfirmationFragment
 * with the bundle and plan arguments (empty defaults when absent), the wallet and the shared
 * result consumer. Not being the legacy subclass makes the base class link new wallets through its
 * non-legacy branch.
 */
package com.syrino.android.features.web3.screens.internal

import android.content.Intent
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.web3.screens.BaseSelectWalletFragment
import com.syrino.android.features.web3.screens.BaseWalletConfirmationFragment
import com.syrino.android.features.web3.models.json.Wallet

/** Picking the wallet for plan "plan" of bundle "bundle"; Next opens [InternalWalletConfirmationFragment]. */
class InternalSelectWalletFragment : BaseSelectWalletFragment() {

    /** Who hears the purchase's result. */
    var resultConsumer: Lazy<MNConsumer<Intent>> = lazy { MNConsumer<Intent> {} }

    /**
     * Only reached for an active wallet, because the base class checks isActive before calling
     * this.
     */
    override fun onWalletChosen(wallet: Wallet) {
        InternalWalletConfirmationFragment.create(
            getArgumentSafe("bundle", BundleData()), getArgumentSafe("plan", PlanData()), wallet, resultConsumer
        ).show()
    }

    companion object {
        /**
         * A null onResult leaves the default consumer, which ignores every Intent.
         */
        @JvmStatic
        fun create(bundle: BundleData, plan: PlanData, onResult: MNConsumer<Intent>? = null): InternalSelectWalletFragment =
            InternalSelectWalletFragment().withArgs<InternalSelectWalletFragment>("bundle" to bundle, "plan" to plan).also { fragment ->
                if (onResult != null) fragment.resultConsumer = lazyOf(onResult)
            }
    }
}
