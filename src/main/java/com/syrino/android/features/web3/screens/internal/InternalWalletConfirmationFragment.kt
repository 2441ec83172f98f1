/*
 * Adds only a factory to BaseWalletConfirmationFragment; not being the legacy subclass makes the
 * base class buy through its non-legacy branch.
 */
package com.syrino.android.features.web3.screens.internal

import android.content.Intent
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.web3.screens.BaseSelectWalletFragment
import com.syrino.android.features.web3.screens.BaseWalletConfirmationFragment
import com.syrino.android.features.web3.models.json.Wallet

/** Confirming plan "plan" of bundle "bundle" with wallet "wallet" (see [BaseWalletConfirmationFragment]). */
class InternalWalletConfirmationFragment : BaseWalletConfirmationFragment() {
    companion object {
        /**
         * Bundle, plan and wallet go into the arguments under the keys the base's
         * confirmWalletModel reads lazily with getArgumentSafe; resultConsumer is set directly on
         * the instance.
         */
        @JvmStatic
        fun create(bundle: BundleData, plan: PlanData, wallet: Wallet, resultConsumer: Lazy<MNConsumer<Intent>>): InternalWalletConfirmationFragment =
            InternalWalletConfirmationFragment()
                .withArgs<InternalWalletConfirmationFragment>("bundle" to bundle, "plan" to plan, "wallet" to wallet)
                .also { it.resultConsumer = resultConsumer }
    }
}
