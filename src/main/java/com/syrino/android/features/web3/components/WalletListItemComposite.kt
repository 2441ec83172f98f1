/*
 * Renders one wallet row from a WalletListItemModel. onInitializeLayout finds the row's three text
 * views and wires taps, onRenderLayout mirrors the model's selection, and onPopulateView writes
 * the address, provider label and unlink state. Taps on the row and on the unlink view go through
 * two WalletListItemConsumer objects built over this composite.
 */
package com.syrino.android.features.web3.components

import android.view.View
import android.widget.TextView
import app.wallet.callbacks.WalletListItemConsumer
import com.syrino.android.R
import com.syrino.android.features.web3.constants.WalletProvider
import com.syrino.android.ui.components.todo.base.BaseComponent

/** A row of the wallets list: the wallet's provider and short address, and its unlink button. */
class WalletListItemComposite(model: WalletListItemModel) : BaseComponent<WalletListItemComposite, WalletListItemModel>(model) {

    /**
     * These are null until onInitializeLayout finds them in the inflated layout; the later ?.
     * calls skip them until then.
     */
    private var addressView: TextView? = null
    private var providerView: TextView? = null
    private var unlinkView: TextView? = null

    override fun getLayoutResource(): Int = R.layout.component_wallet_list_item

    override fun onInitializeLayout(view: View) {
        addressView = view.findViewById(R.id.wallet_address)
        providerView = view.findViewById(R.id.wallet_provider)
        unlinkView = view.findViewById(R.id.wallet_unlink)
        val rowClick = WalletListItemConsumer<View>(this, 0)
        val unlinkClick = WalletListItemConsumer<View>(this, 4)
        view.setOnClickListener { rowClick.accept(it) }
        // A tap on unlink while the model is busy is dropped, which matches the disabled state set
        // in onPopulateView.
        unlinkView?.setOnClickListener { if (!model.isBusy) unlinkClick.accept(it) }
    }

    override fun onRenderLayout() {
        rootView.isSelected = model.isSelected
    }

    override fun onPopulateView() {
        val wallet = model.wallet
        addressView?.text = wallet.shortAddress
        // Known providers get a localized label; an unknown provider value falls back to the
        // wallet's name, then to the raw provider string.
        providerView?.text = when (WalletProvider.fromValue(wallet.provider)) {
            WalletProvider.METAMASK -> resolveString(R.string.wallet_provider_metamask)
            WalletProvider.COINBASE -> resolveString(R.string.wallet_provider_coinbase)
            WalletProvider.WALLET_CONNECT -> resolveString(R.string.wallet_provider_walletconnect)
            null -> wallet.name ?: wallet.provider
        }
        unlinkView?.visibility = if (model.isUnlinkable) View.VISIBLE else View.GONE
        unlinkView?.isEnabled = !model.isBusy
    }

    /** A tap on the row: the model's click handler runs (selection screens pick the wallet). */
    fun handleItemClick() {
        invokeClickListener(true)
    }
}
