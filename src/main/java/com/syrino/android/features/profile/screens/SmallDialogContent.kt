/*
 * Fills a small dialog with photo-source choices: a full-width horizontal row of sources, a photo
 * library action and a cancel gutter. Every choice that reports anything goes through onSelect as
 * a DialogSelectionAction.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.dialogs.compose.SmallDialogScope

internal class SmallDialogContent(private val onSelect: (DialogSelectionAction) -> Unit) {
    @Composable
    operator fun invoke(scope: SmallDialogScope) {
        // The row uses the same theme spacing for its horizontal content padding and for the gap
        // between items.
        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(horizontal = MNTheme.spaces.spacing100),
            horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing100),
            content = PhotoSourceRowContent(0, scope, onSelect),
        )
        // The photo library action gets the dialog scope as well as onSelect.
        scope.Action(
            title = MNString.fromStringRes(R.string.photo_library),
            action = PhotoLibraryAction(scope, onSelect, 0),
            false,
        )
        // Cancel passes an empty lambda, so it sends nothing to onSelect.
        scope.GutterActions(title = MNString.fromStringRes(R.string.cancel), gutterAction = {})
    }
}
