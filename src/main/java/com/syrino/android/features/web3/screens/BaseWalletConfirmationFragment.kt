package com.syrino.android.features.web3.screens

import android.content.Intent
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.web3.components.ConfirmWalletComposite
import com.syrino.android.features.web3.components.ConfirmWalletModel
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogHelper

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

    private fun buy(done: MNAction) {
        val model = confirmWalletModel
        model.markBusy()
        PaymentController.buyBundle(this, model.bundle, model.plan.id, model.wallet, MNAction {
            done.run()
            model.markIdle()
            ToastUtil.showSuccess(MNString.fromStringRes(R.string.you_just_joined_template, model.bundle.name))
            resultConsumer.value.accept(Intent().putExtra("Key::payment_success", true))
            FullScreenContainerDialog.dismissIfShowing()
        }, MNConsumer<CommandError> { error ->
            model.markIdle()
            DialogHelper.showErrorDialog(error)
            done.run()
        })
    }
}
