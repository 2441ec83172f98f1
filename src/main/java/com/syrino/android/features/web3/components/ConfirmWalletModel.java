package com.syrino.android.features.web3.components;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.data.json.finance.BundleData;
import com.syrino.android.data.json.finance.PlanData;
import com.syrino.android.features.web3.models.json.Wallet;
import com.syrino.android.ui.components.todo.base.BaseComponentModel;

/**
 * Confirming a token-gated plan with a wallet: the bundle and plan bought, the wallet that holds
 * the token; the confirm button hands the action that ends the attempt to the confirm handler,
 * "other buying options" runs its own handler (when set).
 */
public class ConfirmWalletModel extends BaseComponentModel<ConfirmWalletModel> {
    private final BundleData bundle;
    private final PlanData plan;
    private final Wallet wallet;
    private MNConsumer<MNAction> onConfirmClickHandler;
    private MNAction onSeeOtherBuyingOptionsClickHandler;

    public ConfirmWalletModel(BundleData bundle, PlanData plan, Wallet wallet) {
        this.bundle = bundle;
        this.plan = plan;
        this.wallet = wallet;
    }

    public BundleData getBundle() { return bundle; }
    public PlanData getPlan() { return plan; }
    public Wallet getWallet() { return wallet; }

    public MNConsumer<MNAction> getOnConfirmClickHandler() { return onConfirmClickHandler; }
    public ConfirmWalletModel setOnConfirmClickHandler(MNConsumer<MNAction> handler) { onConfirmClickHandler = handler; return this; }

    public MNAction getOnSeeOtherBuyingOptionsClickHandler() { return onSeeOtherBuyingOptionsClickHandler; }
    public ConfirmWalletModel setOnSeeOtherBuyingOptionsClickHandler(MNAction handler) { onSeeOtherBuyingOptionsClickHandler = handler; return this; }
}
