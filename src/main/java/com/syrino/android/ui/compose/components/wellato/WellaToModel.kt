/*
 * Data for the avatar row: title, items in display order, and a see-more toggle that is off by
 * default.
 */
package com.syrino.android.ui.compose.components.wellato

import androidx.compose.runtime.Immutable
import com.syrino.android.ui.compose.components.text.TextModel

@Immutable
data class WellaToModel(
    val title: TextModel,
    val items: List<WellaToItemModel>,
    val showSeeMore: Boolean = false
)
