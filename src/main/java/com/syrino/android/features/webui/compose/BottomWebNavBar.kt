/*
 * Draws the web UI's bottom navigation row in Compose. BottomWebNavBar lays out four text-symbol
 * buttons across the full width, and NavButton gives each its opacity, accessibility label and
 * click handling. Back and forward take their enabled state from the model, while reload and share
 * always pass true and so can never be disabled. The preview only wraps BottomWebNavBarContent in
 * the theme.
 */
package com.syrino.android.features.webui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.syrino.android.R
import com.syrino.android.app.theme.MNTheme
import ui.webnav.BottomWebNavBarContent

/**
 * What the web UI's bottom bar shows: back and forward (enabled by [canGoBack] / [canGoForward]),
 * reload and share, each with its handler.
 */
data class BottomWebNavBarModel(
    val canGoBack: Boolean,
    val canGoForward: Boolean,
    val onBack: () -> Unit,
    val onForward: () -> Unit,
    val onRefresh: () -> Unit,
    val onShare: () -> Unit,
)

/** The web UI's bottom bar: back, forward, reload and share, on the theme's surface colour. */
@Composable
fun BottomWebNavBar(model: BottomWebNavBarModel, modifier: Modifier = Modifier) {
    /**
     * SpaceBetween puts the first and last buttons at the padded edges and spreads the middle two
     * evenly between them.
     */
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(MNTheme.colors.surface)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        NavButton("‹", stringResource(R.string.web_nav_back), model.canGoBack, model.onBack)
        NavButton("›", stringResource(R.string.web_nav_forward), model.canGoForward, model.onForward)
        NavButton("⟳", stringResource(R.string.web_nav_refresh), true, model.onRefresh)
        NavButton("⇪", stringResource(R.string.web_nav_share), true, model.onShare)
    }
}

@Composable
private fun NavButton(symbol: String, label: String, enabled: Boolean, onClick: () -> Unit) {
    // A disabled button is drawn at 30% opacity and its clickable is switched off, so taps do
    // nothing. The contentDescription gives screen readers the label in place of the symbol.
    // Padding comes after clickable, so the 8 dp around the symbol is part of the tap area.
    Text(
        text = symbol,
        color = MNTheme.colors.icon,
        modifier = Modifier
            .alpha(if (enabled) 1f else 0.3f)
            .semantics { contentDescription = label }
            .clickable(enabled = enabled, onClick = onClick)
            .padding(8.dp),
    )
}

/** Preview of the four permutations of the bar. */
@Composable
fun BottomWebNavBarPreview() {
    MNTheme { BottomWebNavBarContent() }
}
