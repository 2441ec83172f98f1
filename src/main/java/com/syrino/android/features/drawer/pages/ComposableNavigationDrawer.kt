/*
 * Builds the drawer's screen from a NavigationDrawerState, top to bottom: the network name, a
 * switch-network row, the network-wide features and custom links, then each collection. Every tap
 * goes to the state's view model, and isBusy disables the rows while a navigation is under way.
 * Because the state's fields are Compose state, calls such as the view model's refresh redraw the
 * list without any extra wiring.
 */
package com.syrino.android.features.drawer.pages

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syrino.android.R
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.drawer.components.collections.SolmeBexCollectionItem
import com.syrino.android.features.drawer.components.globalfeature.GlobalFeatureItem
import com.syrino.android.features.drawer.components.collections.SolmeBexCollectionState

/**
 * The navigation drawer: the network's name, then each collection (tap the name to open it, the
 * arrow to fold or expand it) with its spaces (tap to open the space).
 */
@Composable
fun SolmeBexNavigationDrawer(modifier: Modifier = Modifier, state: NavigationDrawerState) {
    // This is a plain Column with no scroll modifier, so rows past the screen's height are cut
    // off.
    Column(modifier = modifier.fillMaxSize().background(MNTheme.colors.surface).testTag("SolmeBex Navigation Drawer")) {
        Text(
            text = state.networkName,
            color = MNTheme.colors.textPrimary,
            fontWeight = FontWeight.Bold,
            fontSize = 20.sp,
            modifier = Modifier.padding(16.dp),
        )
        // The switch-network row is always first and is never marked as selected.
        GlobalFeatureItem(
            title = stringResource(R.string.drawer_switch_network),
            modifier = Modifier.testTag("Switch Network Item"),
            enabled = !state.isBusy,
            onClick = { state.viewModel.openNetworkSwitcher() },
        )
        // The isNotEmpty check stops custom links, whose feature is "", from matching a
        // currentGlobalFeature of "" and showing up as selected when no feature screen is in
        // front.
        state.globalFeatures.forEach { entry ->
            GlobalFeatureItem(
                title = entry.title,
                modifier = Modifier.testTag("Global Feature ${entry.title}"),
                isSelected = entry.feature.isNotEmpty() && entry.feature == state.currentGlobalFeature,
                enabled = !state.isBusy,
                onClick = { entry.open() },
            )
        }
        // The empty message appears below the feature rows, so a network with features but no
        // collections still shows both.
        if (state.collections.isEmpty()) {
            Text(stringResource(R.string.drawer_no_collections), color = MNTheme.colors.textSecondary, modifier = Modifier.padding(16.dp))
        }
        state.collections.forEach { CollectionSection(state, it) }
    }
}

/** The drawer of [state], full size. */
@Composable
fun ComposableNavigationDrawer(state: NavigationDrawerState) {
    // It passes a plain Modifier, so the drawer fills its container through fillMaxSize and
    // nothing more.
    SolmeBexNavigationDrawer(Modifier, state)
}

/**
 * Connects one collection item to the view model, passing along the busy flag. Opening a space
 * sends only its spaceId, and opening the collection or toggling it passes the collection state
 * itself.
 */
@Composable
private fun CollectionSection(state: NavigationDrawerState, collection: SolmeBexCollectionState) {
    val viewModel = state.viewModel
    SolmeBexCollectionItem(
        state = collection,
        enabled = !state.isBusy,
        onClick = { viewModel.openCollection(collection) },
        onToggle = { viewModel.toggleCollection(collection) },
        onItemClick = { viewModel.openSpace(it.spaceId) },
    )
}
