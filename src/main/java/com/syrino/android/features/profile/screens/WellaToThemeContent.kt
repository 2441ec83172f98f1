/*
 * Wraps the badge row in MNTheme so it draws inside the app theme, passing the model and both
 * click callbacks through unchanged.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.runtime.Composable
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.wellato.WellaToComponent
import com.syrino.android.ui.compose.components.wellato.WellaToItemModel
import com.syrino.android.ui.compose.components.wellato.WellaToModel

/** The legacy profile's badge row ([WellaToComponent]) in the app theme. */
@Composable
fun WellaToThemeContent(model: WellaToModel, onItemClick: (WellaToItemModel) -> Unit, onSeeMoreClick: () -> Unit) {
    // Taps are not handled here: a badge tap goes straight to onItemClick and the see-more button
    // to onSeeMoreClick.
    MNTheme { WellaToComponent(model = model, onItemClick = onItemClick, onSeeMoreClick = onSeeMoreClick) }
}
