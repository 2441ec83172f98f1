/*
 * Lays out the picker full-screen as a column with the caller's slot on top and the model's
 * selection list below it. It works for any item type.
 */
package com.syrino.android.features.customfields.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionComponent
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionModel

/** The custom field picker: [content] (the search) above the entries of [model]. */
@Composable
fun <T> CustomFieldsDrilldownScreen(
    content: @Composable () -> Unit,
    model: DrilldownSelectionModel<T>,
) {
    Column(Modifier.fillMaxSize()) {
        // Drawn first, so it stays above the list.
        content()
        DrilldownSelectionComponent(model = model)
    }
}
