/*
 * Builds the network-search onboarding screen, with a search bar in the header and a recycler of
 * results in the body. Both components are driven by models owned by the view model, so the
 * fragment only wires them together. A new search term from the bar goes to the view model's
 * search.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.screens.searchnetwork.ExternalNetworkSearchFragmentModel
import com.syrino.android.ui.components.recycler.RecyclerComponent

/**
 * Find a network to join by name: a search bar on top and the networks found below; choosing one
 * goes on (see [ExternalNetworkSearchFragmentModel]).
 */
class ExternalNetworkSearchFragment : BaseExternalOnboardingComponentFragment<ExternalNetworkSearchFragmentModel>() {

    /**
     * The strategy returns the base model type. The cast succeeds only if it yields an
     * ExternalNetworkSearchFragmentModel for NETWORK_SEARCH, which is what
     * ExternalScreens.createViewModel builds.
     */
    override fun onSetupViewModel(): ExternalNetworkSearchFragmentModel =
        strategy.createViewModel(this, ExternalOnboardingScreen.NETWORK_SEARCH) as ExternalNetworkSearchFragmentModel

    override fun canBodyScroll(): Boolean = false

    override fun onSetupComponents() {
        super.onSetupComponents()
        val searchModel = viewModel.searchModel
        searchModel.setShowWithFocus(true)
        // The lambda reads searchModel.searchTerm when the listener fires rather than at setup, so
        // each search uses the term current at that moment.
        searchModel.setOnNewSearchTermListener(MNAction { viewModel.search(searchModel.searchTerm) })
        addHeaderComponent(SearchBarComponent(searchModel))
        addBodyComponent(RecyclerComponent(viewModel.networkResultsModel))
    }
}
