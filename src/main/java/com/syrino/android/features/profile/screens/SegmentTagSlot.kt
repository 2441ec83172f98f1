/*
 * A stateless singleton that renders a segment as a large clickable tag showing its title.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.extensions.toMNString
import com.syrino.android.ui.compose.components.tag.TagComponent
import com.syrino.android.ui.compose.components.tag.TagModel
import com.syrino.android.ui.compose.components.tag.TagSize

object SegmentTagSlot : @Composable (Segment) -> Unit {
    @Composable
    override fun invoke(segment: Segment) {
        val model = TagModel(
            size = TagSize.Large,
            text = segment.title.toMNString()
        )

        // Keyed on the segment, the click action is kept across recompositions and recreated only
        // when a different segment is shown.
        val action: () -> Unit = remember(segment) {
            PersonScreenAction(segment, 0)
        }

        TagComponent(model, onClick = action)
    }
}
