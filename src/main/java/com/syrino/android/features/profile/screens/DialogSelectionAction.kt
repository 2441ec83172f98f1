/*
 * Serves the canned-background dialog according to kind. Kind 0 fills a LazyListScope with paired
 * rows. Kind 1 forwards a string only if the isNotBlankOrNull check passes. Any other kind
 * forwards the string unconditionally. Both forwarding paths then dismiss the dialog.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.ui.dialogs.compose.SmallDialogScope

class DialogSelectionAction(private val kind: Int, private val scope: SmallDialogScope, private val callback: (String) -> Unit) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // The expected type of p1 depends on kind; a mismatched argument makes the cast throw
        // ClassCastException.
        when (kind) {
            0 -> {
                val searchBy = p1 as androidx.compose.foundation.lazy.LazyListScope

                // Each row item holds two canned backgrounds stacked vertically
                for (i in cannedBackgrounds.indices step 2) {
                    // Keys are the even start indices ("0", "2", "4", …), so each pair of
                    // backgrounds keeps its identity in the list.
                    searchBy.item(
                        key = i.toString(),
                        content = com.syrino.android.presenters.utils.HackUtil.magicCast(composableLambdaInstance(
                            -2043075955,
                            true,
                            CannedBackgroundItem(i, scope, callback)
                        ))
                    )
                }
            }
            // When the check fails, neither the callback nor dismiss runs, and the dialog stays
            // open.
            1 -> if ((p1 as String).isNotBlankOrNull()) {
                callback(p1)
                scope.dismiss()
            }
            else -> {
                callback(p1 as String)
                scope.dismiss()
            }
        }
    }
}
