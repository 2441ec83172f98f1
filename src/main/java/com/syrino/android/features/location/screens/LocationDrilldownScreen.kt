/*
 * Draws the drilldown selection list for the given model, and the caller reads the selection from
 * that model.
 */
package com.syrino.android.features.location.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.syrino.android.data.json.LocationData
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionComponent
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionModel

@Composable
fun LocationDrilldownScreen(
  drilldownModel: DrilldownSelectionModel<LocationData>,
) {
  // The completion callback does nothing, and remember keeps the same lambda across
  // recompositions.
  DrilldownSelectionComponent(
    model = drilldownModel,
    onSelectionComplete = remember { { } }
  )
}
