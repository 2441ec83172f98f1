/*
 * Shows one paged list of the user's purchases, picked by a Target read from the fragment's "type"
 * argument. A companion factory stores the Target; onSetupContainer then builds the layout manager
 * and loading row, and onSetupComponents picks the title and wires the adapter into the recycler.
 * Paging runs through the InfiniteLoadingProvider calls: loadMore sends one request chosen by
 * target, hasMore reports hasMoreItems, and onLoadSuccess appends each page to the adapter. Load
 * errors are shown as an error dialog.
 */
package com.syrino.android.features.settings.fragments

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.handlers2.PurchaseListConsumer
import app.handlers2.fetchPastSubscriptions
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.payments.data.SettingsPurchase
import com.syrino.android.features.settings.adapters.SettingsPurchaseListItemAdapter
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.ui.adapters.InfiniteLoadingProvider
import com.syrino.android.ui.components.recycler.LoadingViewHolder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.SpinnerView
import java.io.Serializable
import kotlinx.coroutines.launch

class SettingsPurchasesListFragment : BaseSettingsFragment<SettingsPurchasesListFragment>(),
    InfiniteLoadingProvider<ArrayList<SettingsPurchase>>
{
    /**
     * Each value selects one request in loadMore and, for most values, its own title in
     * onSetupComponents; it is passed as a Serializable under the "type" key.
     */
    enum class Target { UPCOMING_CHARGES, ACTIVE_SUBSCRIPTIONS, ONE_TIME_PURCHASES, FREE_PURCHASES, TOKEN_GATED_PURCHASES, OTHER_PURCHASES, PENDING_BUNDLE_PURCHASES, PAST_SUBSCRIPTIONS }

    /**
     * Created in onCreate and kept by this fragment, so rows from every loaded page build up in
     * its items list.
     */
    lateinit var purchaseListAdapter: SettingsPurchaseListItemAdapter
    /**
     * These two and recyclerLayoutManager are lateinit and set in onSetupContainer; reading any of
     * them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var loadingViewHolder: LoadingViewHolder
    lateinit var recyclerLayoutManager: LinearLayoutManager

    /**
     * Lazy, so arguments are read on first use only; a missing bundle, a missing key or a value
     * that is not a Target all fall back to UPCOMING_CHARGES.
     */
    val target: Target by lazy { arguments?.getSerializable("type") as? Target ?: Target.UPCOMING_CHARGES }

    val recyclerComponent = RecyclerComponent(RecyclerModel())

    /**
     * Starts true so the first loadMore runs. A successful page sets it from the count after the
     * page; a failed request leaves it true.
     */
    var hasMoreItems = true

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        purchaseListAdapter = SettingsPurchaseListItemAdapter(this)
    }

    override fun onLoadFailed(failure: CommandError)
    {
        DialogUtil.showError(failure)
    }

    /**
     * Reads recyclerLayoutManager, so onSetupContainer must already have run when this is called.
     */
    override fun onSetupComponents()
    {
        super.onSetupComponents()

        val titleRes = when (target)
        {
            Target.ACTIVE_SUBSCRIPTIONS -> R.string.active_subscriptions
            Target.ONE_TIME_PURCHASES -> R.string.one_time_purchases
            Target.FREE_PURCHASES -> R.string.free
            Target.PENDING_BUNDLE_PURCHASES -> R.string.pending_purchases
            Target.PAST_SUBSCRIPTIONS -> R.string.past_subscription
            else -> R.string.upcoming_charges
        }
        setTitle(resolveString(titleRes))

        val model = recyclerComponent.model
        model.setAdapter(purchaseListAdapter)
        model.setLayoutManager(recyclerLayoutManager)

        addBodyComponent(recyclerComponent)
    }

    override fun onSetupContainer()
    {
        super.onSetupContainer()
        loadingViewHolder = LoadingViewHolder(viewContext)
            .setSpinnerColor(SpinnerView.Color.DARK)
            .setSpinnerSize(24)

        recyclerLayoutManager = LinearLayoutManager(viewContext)

        // Sets only the bottom margin, to 20dp, passing null for the other three sides.
        withBodyMarginsRes(null, null, null, R.dimen.pixel_20dp)
    }

    override fun canBodyScroll(): Boolean = true

    override fun getViewHolder(): LoadingViewHolder = loadingViewHolder
    /**
     * Each call asks for one page. The request depends on target, and every branch hands rows on
     * as the success consumer and onFailure as the failure path. Past subscriptions use a
     * suspending fetch launched in lifecycleScope, which is cancelled when the fragment's
     * lifecycle is destroyed.
     */
    override fun loadMore(onSuccess: MNConsumer<ArrayList<SettingsPurchase>>,
                          onFailure: MNConsumer<CommandError>)
    {
        // PurchaseListConsumer turns the page into rows and sets hasMoreItems from its count
        val rows = onSuccess as MNConsumer<Any?>
        when (target)
        {
            Target.ACTIVE_SUBSCRIPTIONS -> NetworkPresenter.getSubscriptions(this, PurchaseListConsumer(this, rows, 0), onFailure)
            Target.ONE_TIME_PURCHASES -> NetworkPresenter.getPurchases(this, PurchaseListConsumer(this, rows, 1), onFailure)
            Target.FREE_PURCHASES -> NetworkPresenter.getFree(this, PurchaseListConsumer(this, rows, 2), onFailure)
            Target.OTHER_PURCHASES -> NetworkPresenter.getOtherPurchases(this, PurchaseListConsumer(this, rows, 3), onFailure)
            Target.TOKEN_GATED_PURCHASES -> NetworkPresenter.getTokenGated(this, PurchaseListConsumer(this, rows, 5), onFailure)
            Target.PENDING_BUNDLE_PURCHASES -> NetworkPresenter.getPendingBundles(this, PurchaseListConsumer(this, rows, 6), onFailure)
            // fetchPastSubscriptions takes the failure consumer first and the success consumer
            // last, the reverse of the NetworkPresenter calls.
            Target.PAST_SUBSCRIPTIONS -> lifecycleScope.launch {
                fetchPastSubscriptions(onFailure as MNConsumer<Any?>, this@SettingsPurchasesListFragment, rows)
            }
            // Upcoming charges are subscription records (kind 4)
            else -> NetworkPresenter.getUpcomingCharges(this, PurchaseListConsumer(this, rows, 4), onFailure)
        }
    }

    override fun hasMore(): Boolean = hasMoreItems
    /**
     * Appends instead of replacing, so pages stack up in the order they arrive;
     * notifyDataSetChanged rebinds the whole list, not only the new rows.
     */
    override fun onLoadSuccess(result: ArrayList<SettingsPurchase>)
    {
        purchaseListAdapter.items.addAll(result)
        purchaseListAdapter.notifyDataSetChanged()
    }

    override fun onRender() { }

    /**
     * Direction -1 checks whether the list can still move toward its top, and 1 below checks
     * toward its bottom.
     */
    override fun canScrollUp(): Boolean = recyclerComponent.recycler.canScrollVertically(-1)

    override fun canScrollDown(): Boolean = recyclerComponent.recycler.canScrollVertically(1)

    companion object
    {
        // Each factory stores its Target under "type", the same key that target reads.
        fun forUpcomingCharges(): SettingsPurchasesListFragment = SettingsPurchasesListFragment().also { HackUtil.attachFragmentArg(it, "type", Target.UPCOMING_CHARGES) }
        fun forActiveSubscriptions(): SettingsPurchasesListFragment = SettingsPurchasesListFragment().also { HackUtil.attachFragmentArg(it, "type", Target.ACTIVE_SUBSCRIPTIONS) }
        fun forOneTimePurchases(): SettingsPurchasesListFragment = SettingsPurchasesListFragment().also { HackUtil.attachFragmentArg(it, "type", Target.ONE_TIME_PURCHASES) }
        fun forFreePurchases(): SettingsPurchasesListFragment = SettingsPurchasesListFragment().also { HackUtil.attachFragmentArg(it, "type", Target.FREE_PURCHASES) }
        fun forTokenGatedPurchases(): SettingsPurchasesListFragment = SettingsPurchasesListFragment().also { HackUtil.attachFragmentArg(it, "type", Target.TOKEN_GATED_PURCHASES) }
        fun forOtherPurchases(): SettingsPurchasesListFragment = SettingsPurchasesListFragment().also { HackUtil.attachFragmentArg(it, "type", Target.OTHER_PURCHASES) }
        fun forPendingBundles(): SettingsPurchasesListFragment = SettingsPurchasesListFragment().also { HackUtil.attachFragmentArg(it, "type", Target.PENDING_BUNDLE_PURCHASES) }
        // Writes the argument straight into the fragment's Bundle instead of going through
        // HackUtil. It reuses an existing bundle if the new fragment already has one, and target
        // reads the value back under the same "type" key.
        fun forPastSubscriptions(): SettingsPurchasesListFragment
        {
            val fragment = SettingsPurchasesListFragment()
            val arguments = fragment.arguments ?: Bundle()
            val map = linkedMapOf<String, Serializable>("type" to Target.PAST_SUBSCRIPTIONS)
            for ((key, value) in map)
            {
                arguments.putSerializable(key, value)
            }
            fragment.arguments = arguments
            return fragment
        }
    }
}
