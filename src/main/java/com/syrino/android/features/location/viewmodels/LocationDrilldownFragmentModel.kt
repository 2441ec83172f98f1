/*
 * Holds the state for the location drilldown: a selection model built from a new SearchModel, an
 * int state starting at 1, a boolean state starting at false, an item list, and a LocationLoader
 * built with 100 and the use case. The item list starts empty, or with the current user's saved
 * location when the user has one. Factory builds only this class and throws for any other class.
 */
package com.syrino.android.features.location.viewmodels

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.data.json.LocationData
import com.syrino.android.data.models.User
import com.syrino.android.features.profile.models.LocationLoader
import com.syrino.android.features.profile.usecases.GetLocationsUseCase
import com.syrino.android.ui.components.drilldownselection.DrilldownRendererData
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionModel
import com.syrino.android.ui.components.search.SearchModel
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel

class LocationDrilldownFragmentModel(
  getLocationsUseCase: GetLocationsUseCase,
): BaseComposeFragmentModel<LocationDrilldownFragmentModel>() {
  val drilldownModel: DrilldownSelectionModel<LocationData> =
    DrilldownSelectionModel(
      SearchModel(),
      mutableIntStateOf(1),
      mutableStateOf(false),
      mutableStateListOf<DrilldownRendererData>().also {
        // User.current() is read once, when the view model is built. Because the view model
        // outlives the fragment's view, a location the user changes later does not show up here.
        if (User.current().hasLocation()) {
          // The default item copies the user's location name, latitude and longitude. Its location
          // name also serves as the row's label, and its uniqueKey serves as the row's key.
          val defaultItem = LocationData().apply {
            location = User.current().location
            latitude = User.current().latitude
            longitude = User.current().longitude
          }

          it.add(
            DrilldownRendererData.RegularItem(
              defaultItem,
              defaultItem.location,
              defaultItem.uniqueKey,
              true
            )
          )
        }
      },
      lazyState = LocationLoader(100, getLocationsUseCase),
    )

  companion object

  class Factory(private val getLocationsUseCase: GetLocationsUseCase) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: kotlin.reflect.KClass<T>, extras: androidx.lifecycle.viewmodel.CreationExtras): T {
      // The check needs an exact class match, so asking for a subclass or any other ViewModel
      // throws IllegalArgumentException.
      return if (modelClass == LocationDrilldownFragmentModel::class) {
        LocationDrilldownFragmentModel(getLocationsUseCase) as T
      } else {
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.simpleName}")
      }
    }
  }
}
