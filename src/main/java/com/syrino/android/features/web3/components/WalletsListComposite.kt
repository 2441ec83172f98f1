/*
 * Shows the wallets held by the model's Wallets pager in a RecyclerView, between a status text and
 * the add button. loadWallets fetches one page and updates the status text and the adapter on
 * success or failure, and a loading flag keeps only one fetch in flight. Row models are cached by
 * wallet id, so a row's selection and handlers survive rebinding.
 */
package com.syrino.android.features.web3.components

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.wallet.callbacks.WalletProviderConsumer
import app.wallet.callbacks.WalletUnlinkAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

/**
 * The member's linked wallets: a line of text (loading, or "no wallets"), one
 * [WalletListItemComposite] row per wallet and the "add a wallet" button, which opens the provider
 * choice ([WalletProviderConsumer]). The list loads when it is empty and may load (on creation,
 * and each time its model is marked dirty after being emptied).
 */
class WalletsListComposite(model: WalletsListModel) : BaseCompositeComponent<WalletsListComposite, WalletsListModel>(model) {

    /** The list's model (the same as [walletsModel]). */
    val walletsListModel: WalletsListModel get() = model
    val walletsModel: WalletsListModel get() = model

    val walletText: TextComponent = TextComponent.create(MNString.EMPTY, TextStyle.TEXT_STYLE_2_REGULAR)

    val addWalletButton: ButtonComponent = ButtonComponent(ButtonModel().setButtonText(R.string.add_wallet))

    val walletsListAdapter: WalletsListAdapter = WalletsListAdapter()

    /**
     * Keyed by wallet id; entries are created on first bind and are not removed by this class.
     */
    private val itemModels = mutableMapOf<Long, WalletListItemModel>()
    /**
     * Set while a page fetch is in flight; both callbacks clear it, and loadWallets returns early
     * while it is set.
     */
    private var loading = false

    override fun onSetupComponents() {
        addComponent(walletText)
        val recycler = RecyclerView(viewContext).apply {
            id = R.id.wallets_list
            layoutManager = LinearLayoutManager(viewContext)
            adapter = walletsListAdapter
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        componentContainer.addView(recycler)
        val addClick = WalletProviderConsumer<ButtonModel>(this, 0)
        addWalletButton.model.setOnClickHandler(MNConsumer { addClick.accept(it) })
        addComponent(addWalletButton)
    }

    override fun onPopulateView() {
        val wallets = model.walletsList
        // Loads only when nothing is held and the pager still expects pages; after Wallets.clear()
        // this is true again, so the next populate refetches from page 1.
        if (wallets.isEmpty() && wallets.hasNext()) loadWallets()
        walletsListAdapter.notifyDataSetChanged()
    }

    /** Loads the next page of wallets into the list. */
    fun loadWallets() {
        if (loading) return
        loading = true
        // The status text shows the loading message and busy state, and is rendered at once so it
        // appears while the request runs.
        walletText.model.setText(R.string.loading_wallets)
        walletText.model.markBusy(true)
        walletText.renderAndPopulate()
        model.walletsList.fetchNext(this, MNConsumer<Int> {
            loading = false
            // After a page, the text reads "no wallets" and stays visible only while the list is
            // empty; otherwise it is emptied and hidden.
            if (model.walletsList.isEmpty()) walletText.model.setText(R.string.no_wallets) else walletText.model.setText("")
            walletText.model.setVisible(model.walletsList.isEmpty())
            walletText.model.markBusy(false)
            walletText.renderAndPopulate()
            walletsListAdapter.notifyDataSetChanged()
        }, MNConsumer<CommandError> { error ->
            loading = false
            // On failure the text is cleared, not hidden, and the error goes to a toast; the
            // pager's page and hasNext stay unchanged, so a later call retries the same page.
            walletText.model.setText("")
            walletText.model.markBusy(false)
            walletText.renderAndPopulate()
            ToastUtil.showError(error)
        })
    }

    /** A row was tapped: on a selection list the row's wallet becomes the picked one. */
    fun onItemClickedHandler(item: WalletListItemModel, wallet: Wallet) {
        // Taps do nothing on non-selectable lists. Otherwise only the tapped row model, compared
        // by identity, is marked selected, before the redraw and the model's selection handler, if
        // set.
        if (!model.isSelectable) return
        model.selectedWallet = wallet
        itemModels.values.forEach { it.isSelected = it === item }
        walletsListAdapter.notifyDataSetChanged()
        model.onWalletSelectedHandler?.accept(wallet)
    }

    private fun itemModelFor(wallet: Wallet): WalletListItemModel =
        itemModels.getOrPut(wallet.id) {
            WalletListItemModel(wallet).also { item ->
                item.isUnlinkable = model.isUnlinkable
                item.isSelected = model.selectedWallet?.id == wallet.id
                item.onUnlinkClickedHandler = WalletUnlinkAction(this, item, wallet)
                item.setOnClickHandler(MNConsumer { onItemClickedHandler(it, it.wallet) })
            }
        }

    /** One row per held wallet: each bound row shows a [WalletListItemComposite] of that wallet's model. */
    inner class WalletsListAdapter : RecyclerView.Adapter<WalletsListAdapter.Holder>() {
        inner class Holder(val container: FrameLayout) : RecyclerView.ViewHolder(container) {
            var row: WalletListItemComposite? = null
        }

        override fun getItemCount(): Int = model.walletsList.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(FrameLayout(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            })

        override fun onBindViewHolder(holder: Holder, position: Int) {
            // Each bind builds a fresh row composite for the position's cached model; the holder's
            // previous composite is destroyed and its views removed before the new view goes in.
            val row = WalletListItemComposite(itemModelFor(model.walletsList[position]))
            holder.row?.destroy()
            holder.row = row
            holder.container.removeAllViews()
            holder.container.addView(row.createView(LayoutInflater.from(holder.container.context), holder.container))
        }
    }
}
