/*
 * Builds the confirm-purchase screen as a stack of child components: three text lines filled from
 * the model's bundle, plan and wallet, then three buttons. Taps leave the composite through
 * handlers. The confirm button reports to the model's confirm handler, and the other two buttons
 * go through ConfirmWalletConsumer objects built over this composite. Everything is set up once in
 * onSetupComponents, and onPopulateView adds nothing.
 */
package com.syrino.android.features.web3.components

import app.wallet.callbacks.ConfirmWalletConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

/**
 * Confirming a token-gated plan: the bundle and plan, the wallet that holds the token, the confirm
 * button (busy while the purchase runs; the model's confirm handler gets the action that ends it),
 * "see the bundle" (the product list) and "other buying options".
 */
class ConfirmWalletComposite(model: ConfirmWalletModel) : BaseCompositeComponent<ConfirmWalletComposite, ConfirmWalletModel>(model) {

    /**
     * These are created with the composite, so onSetupComponents can attach handlers to their
     * models before adding them.
     */
    val confirmButton: ButtonComponent = ButtonComponent(ButtonModel().setButtonText(R.string.confirm_wallet_join))
    val productsButton: ButtonComponent = ButtonComponent(ButtonModel().setButtonText(R.string.confirm_wallet_see_bundle))
    val otherOptionsButton: ButtonComponent = ButtonComponent(ButtonModel().setButtonText(R.string.confirm_wallet_other_options))

    /** The bundle the plan belongs to. */
    fun getBundle(): BundleData = model.bundle

    override fun onSetupComponents() {
        addComponent(TextComponent.create(MNString.fromStringRes(R.string.confirm_wallet_title_template, model.bundle.name), TextStyle.TEXT_STYLE_2_BOLD))
        addComponent(TextComponent.create(MNString.fromStringRes(R.string.confirm_wallet_plan_template, model.plan.name), TextStyle.TEXT_STYLE_2_REGULAR))
        addComponent(TextComponent.create(MNString.fromStringRes(R.string.confirm_wallet_address_template, model.wallet.shortAddress), TextStyle.TEXT_STYLE_2_REGULAR))
        // Marks the tapped button busy first, then passes the confirm handler an action built from
        // that button, so whoever finishes the purchase holds the button.
        confirmButton.model.setOnClickHandler(MNConsumer { button ->
            button.markBusy()
            model.onConfirmClickHandler?.accept(app.handlers2.WalletSuccessAction(button, 1))
        })
        // Both consumers wrap this composite and differ only in their number argument; each button
        // below hands its ButtonModel to one of them.
        val showProducts = ConfirmWalletConsumer<ButtonModel>(this, 0)
        val otherOptions = ConfirmWalletConsumer<ButtonModel>(this, 1)
        productsButton.model.setOnClickHandler(MNConsumer { showProducts.accept(it) })
        otherOptionsButton.model.setOnClickHandler(MNConsumer { otherOptions.accept(it) })
        // Visible only when the model carries an other-options handler; without one the button is
        // still added but hidden.
        otherOptionsButton.model.setVisible(model.onSeeOtherBuyingOptionsClickHandler != null)
        addComponent(confirmButton)
        addComponent(productsButton)
        addComponent(otherOptionsButton)
    }

    override fun onPopulateView() = Unit
}
