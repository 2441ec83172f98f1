package com.syrino.android.features.onboarding.external.screens.searchnetwork

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.recycler.RecyclerModel

/**
 * Find a network by name: the search bar, the [networkSearchResults] for its term and the list
 * showing them ([networkResultsModel]). Choosing a network makes it the one being joined and goes on.
 */
class ExternalNetworkSearchFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler) {

    val searchModel: SearchBarModel = SearchBarModel().setSearchHint(R.string.search_networks_hint)

    val networkSearchResults: ExternalNetworksLoader = ExternalNetworksLoader(handler)

    /** The results as a pageable list. */
    val networksLoader: ExternalNetworksLoader get() = networkSearchResults

    /** The result list: one row per network found. */
    val networkResultsModel: ResultsModel = ResultsModel()

    /** The list of results; [notifyDataSetChanged] redraws its rows. */
    inner class ResultsModel : RecyclerModel() {
        private val resultAdapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount(): Int = networkSearchResults.items.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(32, 24, 32, 24) }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val network = networkSearchResults.items[position]
                (holder.itemView as TextView).text = network.name
                holder.itemView.setOnClickListener { chooseNetwork(network) }
                if (position == itemCount - 1) networkSearchResults.loadMore(MNConsumer { notifyDataSetChanged() })
            }
        }

        init {
            setAdapter(resultAdapter)
        }

        fun notifyDataSetChanged() = resultAdapter.notifyDataSetChanged()
    }

    init {
        footerModel = null
    }

    /** Searches [term] (a blank term clears the results). */
    fun search(term: String) {
        networkSearchResults.clear()
        if (term.isNotBlank()) networkSearchResults.setSearchArgument(term, MNConsumer { networkResultsModel.notifyDataSetChanged() })
        networkResultsModel.notifyDataSetChanged()
        networkResultsModel.markDirty()
    }

    /** [network] becomes the one being joined; signing in to it follows (its sign-up is a line away there). */
    fun chooseNetwork(network: NetworkData) {
        AppSession.setIntermediateNetwork(Network.from(network))
        beginStrategy(com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy.NETWORK_SIGN_IN)
    }
}
