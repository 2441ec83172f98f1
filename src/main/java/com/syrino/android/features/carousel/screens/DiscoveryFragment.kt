package com.syrino.android.features.carousel.screens

import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.models.query.BundleQueryOptions
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.features.carousel.adapters.DiscoveryMembersAdapter
import com.syrino.android.features.carousel.adapters.holders.DiscoveryViewHolder
import com.syrino.android.features.carousel.data.BaseDiscovery
import com.syrino.android.features.carousel.data.DiscoveryGroup
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * Explore a space: one row per discovery (a titled carousel of members, with "More" when the
 * server has more, or the cards of the space's bundles). Going live from here broadcasts in [casterSpace].
 */
class DiscoveryFragment : FullComponentFragment() {

    /** The rows shown, in order. */
    val discoveries: MutableList<BaseDiscovery> = mutableListOf()

    private val rowsAdapter = object : RecyclerView.Adapter<DiscoveryViewHolder>() {
        override fun getItemCount(): Int = discoveries.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DiscoveryViewHolder = DiscoveryViewHolder.create(parent)
        override fun onBindViewHolder(holder: DiscoveryViewHolder, position: Int) {
            val discovery = discoveries[position]
            val bundles = (discovery as? DiscoveryGroup)?.items.orEmpty().filterIsInstance<BundleData>()
            // A row of bundles shows their cards (DiscoveryCardAdapter, buying from this screen).
            holder.bind(discovery, if (bundles.isEmpty()) DiscoveryMembersAdapter(discovery) else DiscoveryCardAdapter(casterSpace()).apply {
                updateFragment(this@DiscoveryFragment)
                updateModels(discovery, BundleThinData.toHackSearchResult(bundles))
            })
        }
    }

    /** Back from a screen above (a card's plan page), the cards show again what the member now holds. */
    private val rebindCards = FragmentManager.OnBackStackChangedListener { rowsAdapter.notifyDataSetChanged() }

    /** The space explored: the one given, else the current network. */
    fun casterSpace(): OwnableSpace {
        val id = getArgumentSafe(ARG_SPACE_ID, 0L)
        return if (id == 0L) Network.current() else OwnableSpace.get(id)
    }

    /** Shows [rows] instead of the rows shown. */
    fun setDiscoveries(rows: List<BaseDiscovery>) {
        discoveries.clear()
        discoveries.addAll(rows)
        rowsAdapter.notifyDataSetChanged()
    }

    override fun onSetupComponents() {
        super.onSetupComponents()
        addBodyComponent(RecyclerComponent(RecyclerModel().setAdapter(rowsAdapter)))
        activity().supportFragmentManager.addOnBackStackChangedListener(rebindCards)
        // The space's bundles make its bundles row.
        NetworkPresenter.getBundles(this, BundleQueryOptions().withSpaceIds(casterSpace().id).withInternalBundles(),
            MNConsumer { setDiscoveries(listOf(DiscoveryGroup(items = it.items))) }, null)
    }

    override fun onDestroyView() {
        activity?.supportFragmentManager?.removeOnBackStackChangedListener(rebindCards)
        super.onDestroyView()
    }

    companion object {
        private const val ARG_SPACE_ID = "space_id"

        @JvmStatic
        fun create(spaceId: Long): DiscoveryFragment = DiscoveryFragment().withArgs(ARG_SPACE_ID to spaceId)
    }
}
