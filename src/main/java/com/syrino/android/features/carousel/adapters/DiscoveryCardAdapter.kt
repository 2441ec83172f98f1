package com.syrino.android.features.carousel.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView
import app.dispatch2.SwitchedAction
import app.handlers2.MultiBranchConsumer
import app.ui.listeners2.MultiClickListener
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.carousel.data.BaseDiscovery
import com.syrino.android.features.carousel.data.DiscoveryEmpty
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.RalraZoLauncher
import com.syrino.android.features.payments.components.BundleCardComponent
import com.syrino.android.features.payments.components.BundleCardModel
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogUtil
import ralrazo.RalraZoBundleNavigationAction
import timber.log.Timber

/**
 * A horizontal carousel of bundle cards offered in [space]: one card per search result (each
 * result stands for a bundle's space). The screen showing it ([updateFragment]) owns the purchases
 * started from the cards.
 */
class DiscoveryCardAdapter(val space: Space) : RecyclerView.Adapter<DiscoveryCardAdapter.BundleViewHolder>() {

    private var fragment: MBFragment? = null
    private var sideMarginRes: Int = 0

    /** The row shown ([DiscoveryEmpty] when it has no title). */
    var discovery: BaseDiscovery = DiscoveryEmpty()
        private set

    /** The results shown, in order. */
    val results: MutableList<SearchResultData> = mutableListOf()

    /** One card: a bundle's card component. */
    inner class BundleViewHolder(val component: BundleCardComponent) : RecyclerView.ViewHolder(component.rootView) {

        /** Shows [plan] of [bundle] on the card, then hands [onDone] the holder. */
        fun bindPlan(bundle: BundleData, plan: PlanData, onDone: MNCallback?) {
            component.model.populateFromBundle(bundle, plan).markDirty(true)
            invoke(onDone)
        }

        /** Buys [plan] of [bundle] from the shown screen; [onDone] runs when the purchase ends. */
        fun purchaseBundle(bundle: BundleData, plan: PlanData, onDone: MNCallback?) {
            val host = fragment
            if (host == null) {
                Timber.w("No screen to buy bundle %d from", bundle.id)
                invoke(onDone)
                return
            }
            if (plan.isTokenGated()) {
                // The wallet pages buy it; once bought, MultiBranchConsumer 16 fills the card again (Purchased).
                PaymentController.buyWithWallet(host, bundle, plan, MultiBranchConsumer(this, bundle, 16))
                invoke(onDone)
                return
            }
            PaymentController.buyBundle(host, bundle, plan.id, null,
                // The card is filled again from the reloaded member: a bundle bought shows purchased.
                { component.model.populateFromBundle(bundle, plan); invoke(onDone) },
                MNConsumer { error ->
                    Timber.w("Buying bundle %d failed: %s", bundle.id, error.message)
                    // A refused purchase (unpaid) shows the server's message.
                    DialogUtil.showError(error)
                    invoke(onDone)
                })
        }

        @Suppress("UNCHECKED_CAST")
        private fun invoke(callback: MNCallback?) {
            when (callback) {
                is MNConsumer<*> -> (callback as MNConsumer<Any?>).accept(this)
                is com.syrino.android.app.callbacks.MNAction -> callback.run()
                else -> Unit
            }
        }
    }

    /** The screen the cards are shown on (it owns the purchases). */
    fun updateFragment(fragment: MBFragment) {
        this.fragment = fragment
    }

    /** Shows [items] (search results standing for bundles) under [discovery]. */
    fun updateModels(discovery: BaseDiscovery, items: List<*>) {
        this.discovery = discovery
        results.clear()
        items.forEach { if (it is SearchResultData) results.add(it) }
        notifyDataSetChanged()
    }

    /** Side margins of each card, as a dimension resource. */
    fun setSideMarginsRes(@DimenRes id: Int) {
        sideMarginRes = id
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = results.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BundleViewHolder {
        val component = BundleCardComponent(BundleCardModel())
        component.createView(LayoutInflater.from(parent.context), parent)
        if (sideMarginRes != 0) component.withHorizontalMarginsRes(sideMarginRes)
        return BundleViewHolder(component)
    }

    override fun onBindViewHolder(holder: BundleViewHolder, position: Int) {
        val result = results[position]
        val bundle = result.bundle
        if (bundle != null) {
            // The card shows its bundle (SwitchedAction kind 9: name, pitch, the buy button of its
            // suggested plan); a tap on Buy goes to MultiBranchConsumer kind 15, which buys it.
            holder.component.onBuyClicked = MNConsumer { plan -> MultiBranchConsumer(plan, holder, 15).accept(bundle) }
            // A tap on the card (its picture, name or pitch) opens the bundle's plan page.
            holder.component.rootView.setOnClickListener(MultiClickListener(RalraZoBundleNavigationAction(RalraZoLauncher.forBundle(bundle), 0), 8))
            SwitchedAction(holder, bundle, 9, com.syrino.android.app.callbacks.MNAction { holder.component.renderAndPopulate() }).run()
            return
        }
        val model = holder.component.model
        val bundleSpace = result.solmeBex
        model.bundleId = bundleSpace.id
        model.name = bundleSpace.name
        model.salesPitch = bundleSpace.description
        holder.component.renderAndPopulate()
    }
}
