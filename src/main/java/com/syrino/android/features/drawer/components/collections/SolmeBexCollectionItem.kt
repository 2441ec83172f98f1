/*
 * Draws one drawer collection as a header row over an optional list of its spaces, all read from a
 * SolmeBexCollectionState. The state's isExpanded and activityIndicatorState are Compose state, so
 * flipping them elsewhere redraws this item. Taps only report back through the callbacks: the name
 * opens, the arrow toggles and a space row passes its item state. The item changes no state
 * itself. When enabled is false, the name and space rows stop responding, but the arrow still
 * does.
 */
package com.syrino.android.features.drawer.components.collections

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.drawer.components.IconContainer
import com.syrino.android.features.midetec.api.ActivityIndicatorState

/**
 * A collection of the drawer: its name (tap: [onClick], opens the collection), the fold arrow
 * (tap: [onToggle]) and the activity dot; when expanded, its spaces (tap: [onItemClick]).
 */
@Composable
fun SolmeBexCollectionItem(
    state: SolmeBexCollectionState,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit = {},
    onToggle: () -> Unit = {},
    onItemClick: (SolmeBexItemState) -> Unit = {},
) {
    // The collection_, toggle_ and space_ tags carry the ids, so tests can find a given collection
    // or space.
    Column(modifier = modifier.fillMaxWidth().testTag("collection_${state.collectionId}")) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The badge is the name's first character, uppercased; an empty name leaves the badge
            // blank.
            IconContainer { Text(state.name.take(1).uppercase(), color = MNTheme.colors.icon, fontWeight = FontWeight.Bold) }
            Spacer(Modifier.width(12.dp))
            // weight(1f) lets the name take the space between the badge and the dot, so only the
            // name's text area opens the collection, not the whole row.
            Text(
                text = state.name,
                color = MNTheme.colors.textPrimary,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier.weight(1f).clickable(enabled = enabled, onClick = onClick),
            )
            // The dot sits between the name and the arrow, and it takes no space when it is drawn
            // as nothing.
            ActivityDot(state.activityIndicatorState)
            // The arrow's clickable ignores enabled, so folding and expanding still work while the
            // drawer is busy.
            Text(
                text = if (state.isExpanded) "▾" else "▸",
                color = MNTheme.colors.icon,
                modifier = Modifier.clickable(onClick = onToggle).padding(start = 8.dp).testTag("toggle_${state.collectionId}"),
            )
        }
        // A folded collection draws only its header row, so its spaces are not composed at all.
        if (state.isExpanded) {
            // The 60 dp start padding is the header's 16 dp padding plus the 32 dp badge plus the
            // 12 dp spacer, so the space names line up under the collection name. The selected
            // space is drawn in bold.
            state.items.forEach { item ->
                Text(
                    text = item.name,
                    color = MNTheme.colors.textPrimary,
                    fontWeight = if (item.isSelected) FontWeight.Bold else FontWeight.Normal,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(enabled = enabled) { onItemClick(item) }
                        .padding(start = 60.dp, end = 16.dp, top = 8.dp, bottom = 8.dp)
                        .testTag("space_${item.spaceId}"),
                )
            }
        }
    }
}

/** The dot for [state]: nothing for NONE, the brand colour for new activity, red when live. */
@Composable
private fun ActivityDot(state: ActivityIndicatorState) {
    // With NONE the function emits nothing, so no padding or box is laid out.
    if (state == ActivityIndicatorState.NONE) return
    // LIVE gets a fixed red; any other state that is not NONE gets the theme's link colour.
    val color = if (state == ActivityIndicatorState.LIVE) androidx.compose.ui.graphics.Color(0xFFE53935) else MNTheme.colors.theme.linkColor
    Box(Modifier.padding(horizontal = 4.dp).size(8.dp).background(color, CircleShape))
}

/** A folded and an expanded collection, for the design preview. */
@Composable
fun SolmeBexCollectionItemPreview() {
    // The true argument is passed to MNTheme as it stands.
    MNTheme(true) {
        Column {
            // The first collection is folded with NEW_ACTIVITY, so it shows a dot and its space
            // stays hidden.
            SolmeBexCollectionItem(SolmeBexCollectionState(1L, "Getting Started", listOf(SolmeBexItemState(11L, "Welcome", 0)), false, ActivityIndicatorState.NEW_ACTIVITY))
            // The second collection is expanded with no dot, and its one space is drawn bold
            // because it is selected.
            SolmeBexCollectionItem(SolmeBexCollectionState(2L, "Deep Dives", listOf(SolmeBexItemState(13L, "Composting", 0, true)), true, ActivityIndicatorState.NONE))
        }
    }
}
