package com.syrino.android.features.web3.components;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNBiConsumer;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.features.web3.adapters.models.Wallets;
import com.syrino.android.features.web3.models.json.Wallet;
import com.syrino.android.features.web3.models.json.body.CreateWalletBody;
import com.syrino.android.ui.components.todo.base.BaseComponentModel;

/**
 * The member's wallets list: the wallets it shows (emptied and marked dirty, it loads again), and
 * the hooks of its screen: adding (onAddWalletClicked when the button is tapped, onAddWalletHandler
 * with the signed body and the action that ends the attempt), unlinking (onUnlinkWalletHandler with
 * the wallet and the action that removes it from the list) and picking a wallet
 * (onWalletSelectedHandler, on selection screens).
 */
public class WalletsListModel extends BaseComponentModel<WalletsListModel> {
    private final Wallets walletsList = new Wallets(20);
    private boolean selectable;
    private boolean unlinkable = true;
    private Wallet selectedWallet;
    private MNAction onAddWalletClicked;
    private MNBiConsumer<CreateWalletBody, MNAction> onAddWalletHandler;
    private MNBiConsumer<Wallet, MNAction> onUnlinkWalletHandler;
    private MNConsumer<Wallet> onWalletSelectedHandler;

    public Wallets getWalletsList() { return walletsList; }

    /** Rows can be picked (the picked wallet is [getSelectedWallet]). */
    public boolean isSelectable() { return selectable; }
    public WalletsListModel setSelectable(boolean selectable) { this.selectable = selectable; return this; }

    /** Rows show an unlink button. */
    public boolean isUnlinkable() { return unlinkable; }
    public WalletsListModel setUnlinkable(boolean unlinkable) { this.unlinkable = unlinkable; return this; }

    public Wallet getSelectedWallet() { return selectedWallet; }
    public void setSelectedWallet(Wallet wallet) { selectedWallet = wallet; }

    public MNAction getOnAddWalletClicked() { return onAddWalletClicked; }
    public void setOnAddWalletClicked(MNAction action) { onAddWalletClicked = action; }

    public MNBiConsumer<CreateWalletBody, MNAction> getOnAddWalletHandler() { return onAddWalletHandler; }
    public void setOnAddWalletHandler(MNBiConsumer<CreateWalletBody, MNAction> handler) { onAddWalletHandler = handler; }

    public MNBiConsumer<Wallet, MNAction> getOnUnlinkWalletHandler() { return onUnlinkWalletHandler; }
    public void setOnUnlinkWalletHandler(MNBiConsumer<Wallet, MNAction> handler) { onUnlinkWalletHandler = handler; }

    public MNConsumer<Wallet> getOnWalletSelectedHandler() { return onWalletSelectedHandler; }
    public void setOnWalletSelectedHandler(MNConsumer<Wallet> handler) { onWalletSelectedHandler = handler; }
}
