package com.syrino.android.features.web3.components

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * One linked wallet in a list: its [wallet], whether the row offers unlinking ([isUnlinkable]) and
 * what the unlink button runs ([onUnlinkClickedHandler]). A tap runs the click handler.
 */
class WalletListItemModel(val wallet: Wallet) : BaseComponentModel<WalletListItemModel>() {
    var isUnlinkable: Boolean = true

    var onUnlinkClickedHandler: MNAction = MNAction {}

    fun setOnUnlinkClickedHandler(handler: MNAction): WalletListItemModel = apply { onUnlinkClickedHandler = handler }
}
