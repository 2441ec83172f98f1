/*
 * Draws a space tag as one row: an optional icon clipped to the extra-small shape, then the space
 * name on a single ellipsized line in the secondary text colour. SpaceTagStyle sets three things:
 * whether the row sits on the secondary fill with inner padding, the icon size, and, for Small
 * only, a smaller text style. A click handler on the model makes the whole clipped row clickable.
 */
package com.syrino.android.ui.compose.components.spacetag

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.conditional
import com.syrino.android.extensions.get
import com.syrino.android.ui.compose.components.image.ImageComponent
import com.syrino.android.ui.compose.components.image.ImageModel

/** The space's icon and name in [style], clickable when the model has a click handler. */
@Composable
fun SpaceTagComponent(
    model: SpaceTagModel,
    style: SpaceTagStyle = SpaceTagStyle.Filled,
    modifier: Modifier = Modifier,
) {
    val shape = MNTheme.shapes.small
    val fill = MNTheme.colors.fillSecondary
    val spaces = MNTheme.spaces
    // Clip comes first, so the fill and the click indication stay inside the small shape. Padding
    // follows the background, so the fill spreads under the padding.
    Row(
        modifier = modifier
            .clip(shape)
            .conditional(style.filled) { background(fill).padding(horizontal = spaces.spacing075, vertical = spaces.spacing025) }
            .conditional(model.onClick != null) { clickable(onClick = model.onClick!!) },
        horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing050),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With no image the row holds only the name, so the spacedBy gap never appears.
        model.image?.let { ImageComponent(ImageModel(it), Modifier.size(style.iconSize).clip(MNTheme.shapes.extraSmall)) }
        // Filled and Plain both use labelMedium. Only Small drops to caption, which matches its 12
        // dp icon.
        val textStyle = if (style == SpaceTagStyle.Small) MNTheme.newTypography.caption else MNTheme.newTypography.labelMedium
        BasicText(
            text = model.name.get(),
            style = textStyle.style.copy(color = MNTheme.colors.textSecondary),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
