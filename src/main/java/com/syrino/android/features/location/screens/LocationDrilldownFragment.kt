/*
 * Shows a location picker as a Compose fragment that opens as a popup and returns the chosen
 * location to the screen that asked for it. The view model's one drilldown model feeds both the
 * list in the screen body and the search field in the title slot, so typing a search and picking
 * an item act on the same state. Going back first posts a result, if there is one, and then lets
 * navigation go on.
 */
package com.syrino.android.features.location.screens

import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.OnFragmentBackListener
import com.syrino.android.app.navigation.CurrentNetworkContext
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.location.viewmodels.LocationDrilldownFragmentModel
import com.syrino.android.features.profile.usecases.GetLocationsUseCase
import com.syrino.android.ui.components.drilldownselection.DrilldownRendererData
import com.syrino.android.ui.components.search.SearchComponent
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.compose.BaseComposeFragment
import java.io.Serializable
import kotlin.collections.firstOrNull

class LocationDrilldownFragment : BaseComposeFragment<LocationDrilldownFragmentModel>(), CurrentNetworkContext, OnFragmentBackListener {
  /**
   * The delegate builds the view model on first access and keeps it scoped to this fragment, using
   * the factory so it gets a GetLocationsUseCase.
   */
  override val viewModel: LocationDrilldownFragmentModel by viewModels {
    LocationDrilldownFragmentModel.Factory(GetLocationsUseCase())
  }

  @Composable
  override fun Screen(content: @Composable (() -> Unit)) {
    MNTheme {
      LocationDrilldownScreen(viewModel.drilldownModel)
    }
  }

  @Composable
  override fun TitleComponentSlot() {
    MNTheme {
      SearchComponent(viewModel.drilldownModel.searchModel)
    }
  }

  override fun onBack(onContinueBack: MNAction) {
    // Hand the first selected location back to the screen that requested it
    viewModel.drilldownModel.selectedItems.firstOrNull()?.let {
      // A custom item hands back its own item, and a regular item hands back its value cast to
      // Serializable.
      val item: Serializable = when (it) {
        is DrilldownRendererData.CustomItem -> it.item
        is DrilldownRendererData.RegularItem -> it.value as Serializable
      }
      // The result is posted before navigation continues, under the fragment's requestID. If
      // nothing is selected, nothing is posted.
      MBFragment.postResult(requestID, item)
    }

    // This runs whether or not a result was posted, so going back is never blocked.
    onContinueBack.run()
  }

  override fun canScrollDown(): Boolean = true
  override fun canScrollUp(): Boolean = true
  override fun isPopupNavigation(): Boolean = true
}
