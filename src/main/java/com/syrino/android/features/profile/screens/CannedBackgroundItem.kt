/*
 * Renders one row of the canned-background picker: a column with the background at index and, if
 * it exists, the next one below a spacer. Each option gets a DialogSelectionAction callback that
 * is stored in the composer and rebuilt only when onSelect or scope changes. Rows come from
 * DialogSelectionAction kind 0, which walks cannedBackgrounds in steps of two.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer100
import com.syrino.android.ui.dialogs.compose.SmallDialogScope
import kotlin.collections.getOrNull

class CannedBackgroundItem(private val index: Int, private val scope: SmallDialogScope, private val onSelect: (String) -> Unit) : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(p1: LazyItemScope, p2: Composer, p3: Int) {
        // The body is skipped only when bit 0 of p3 is clear, bit 4 is set, and the composer
        // allows skipping. For example, p3 = 0x10 masks to 0x10 and can skip, while p3 = 0x11
        // masks to 0x11 and always runs.
        if (p3 and 0x11 == 0x10 && p2.skipping) {
            p2.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-2043075955, p3, -1, "com.syrino.android.features.profile.screens.createSmallDialog.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CoverPhotoDialog.kt:95)")
            }
            Column(Modifier, p2) {
                p2.startReplaceGroup(-1979677621)
                // Both changed() calls must run so the composer records each key
                val firstChanged = p2.changed(onSelect) or p2.changed(scope)
                // On first composition rememberedValue returns Composer.Empty, so the action is
                // also created then, not only when a key changed.
                var firstSelect = p2.rememberedValue()
                if (firstChanged || firstSelect === Composer.Empty) {
                    firstSelect = DialogSelectionAction(2, scope, onSelect)
                    p2.updateRememberedValue(firstSelect)
                }
                p2.endReplaceGroup()
                // Kind 2 reaches DialogSelectionAction's else branch, which hands the chosen
                // string to onSelect and dismisses the dialog.
                CannedBackgroundOption(cannedBackgrounds[index], firstSelect as (String) -> Unit, p2, 0)
                VerticalSpacer100(null, p2, 0, 1)
                // This group is opened whether or not a second option exists, so the slot layout
                // has the same shape in both cases.
                p2.startReplaceGroup(-1979663588)
                // getOrNull returns null past the end. With five backgrounds, the row at index 4
                // looks up index 5, gets null, and shows a single option.
                cannedBackgrounds.getOrNull(index + 1)?.let {
                    p2.startReplaceGroup(207973142)
                    val secondChanged = p2.changed(onSelect) or p2.changed(scope)
                    var secondSelect = p2.rememberedValue()
                    if (secondChanged || secondSelect === Composer.Empty) {
                        // Kind 3 also falls into the else branch and behaves like kind 2; the
                        // separate remembered slot keeps the two instances apart.
                        secondSelect = DialogSelectionAction(3, scope, onSelect)
                        p2.updateRememberedValue(secondSelect)
                    }
                    p2.endReplaceGroup()
                    CannedBackgroundOption(it, secondSelect as (String) -> Unit, p2, 0)
                }
                p2.endReplaceGroup()
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
