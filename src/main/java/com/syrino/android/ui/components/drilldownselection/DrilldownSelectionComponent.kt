package com.syrino.android.ui.components.drilldownselection

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * A picker over [model]: the chosen entries first (in bold), then the entries the model offers for
 * the search typed; tapping an entry chooses it (a single choice replaces the previous one) and
 * calls [onSelectionComplete]. [onRefresh] gives the text shown for an entry's value when the
 * entry has no title of its own.
 */
@Composable
fun <T> DrilldownSelectionComponent(
    model: DrilldownSelectionModel<T>,
    modifier: Modifier = Modifier,
    onSelectionComplete: () -> Unit = {},
    onRefresh: (Any?) -> Any? = { it?.toString() },
) {
    LaunchedEffect(model.searchModel.searchTerm) { model.loadFirstPage() }
    Column(modifier = modifier.fillMaxSize()) {
        LazyColumn(modifier = Modifier.fillMaxWidth()) {
            items(model.selectedItems.toList()) { entry ->
                Text(
                    text = titleOf(entry, onRefresh),
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.fillMaxWidth().padding(16.dp),
                )
            }
            items(model.availableItems.filter { it !in model.selectedItems }) { entry ->
                Text(
                    text = titleOf(entry, onRefresh),
                    modifier = Modifier.fillMaxWidth().clickable {
                        model.select(entry)
                        onSelectionComplete()
                    }.padding(16.dp),
                )
            }
        }
    }
}

private fun titleOf(entry: DrilldownRendererData, render: (Any?) -> Any?): String = when (entry) {
    is DrilldownRendererData.CustomItem -> entry.title
    is DrilldownRendererData.RegularItem -> entry.title.ifEmpty { render(entry.value)?.toString().orEmpty() }
}
