package com.syrino.android.features.web3.screens

import android.content.Intent
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.web3.components.ConfirmWalletComposite
import com.syrino.android.features.web3.components.ConfirmWalletModel
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * Confirming a token-gated plan with the picked wallet (inside a network): confirming buys the
 * plan with the wallet; on success the member has joined (a toast), [resultConsumer] hears
 * "Key::payment_success" and the full-screen dialog closes; a refusal shows its error.
 */
abstract class BaseWalletConfirmationFragment : FullComponentFragment() {

    /** Who hears the purchase's result (set by whoever opened this screen). */
    var resultConsumer: Lazy<MNConsumer<Intent>> = lazy { MNConsumer<Intent> {} }

    val confirmWalletModel: ConfirmWalletModel by lazy {
        ConfirmWalletModel(
            getArgumentSafe("bundle", BundleData()),
            getArgumentSafe("plan", PlanData()),
            getArgumentSafe("wallet", Wallet())
        )
    }

    override fun onSetupComponents() {
        super.onSetupComponents()
        confirmWalletModel.setOnConfirmClickHandler(MNConsumer { done -> buy(done) })
        addBodyComponent(ConfirmWalletComposite(confirmWalletModel).withDefaultHorizontalMargins())
    }

    /**
     * Buys the plan with the wallet (MultiBranchConsumer 19 or 22): on success SwitchedAction 11 or 12
     * tells the member, [resultConsumer] hears it and [done] runs; a refusal shows its message.
     */
    private fun buy(done: MNAction) =
        app.handlers2.MultiBranchConsumer(confirmWalletModel, this, if (this is LegacyInternalWalletConfirmationFragment) 19 else 22).accept(done)
}
