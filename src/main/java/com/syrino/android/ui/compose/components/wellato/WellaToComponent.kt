/*
 * Draws a vertical block with an optional title above a horizontally scrolling row of avatars, one
 * per model item, which can end with a round three-dot button. Tapping an avatar passes its item
 * to onItemClick, and tapping the button calls onSeeMoreClick. The style sets the avatar size and
 * the spacing between entries. The avatar diameter also sets the button's height, so the button
 * lines up with the avatars. A feature flag, read on each composition, picks the button's colors.
 */
package com.syrino.android.ui.compose.components.wellato

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.dp
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.avatar.single.BadgeSingleAvatarStyle
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarComponent
import com.syrino.android.ui.compose.components.text.TextComponent

@Composable
fun WellaToComponent(
    model: WellaToModel,
    modifier: Modifier = Modifier,
    style: WellaToStyle = DefaultWellaToStyle(),
    onItemClick: (WellaToItemModel) -> Unit = {},
    onSeeMoreClick: () -> Unit = {}
) {
    // Built once per composition and shared by every avatar in the row.
    val singleAvatarStyle = BadgeSingleAvatarStyle(style.singleAvatarSize)

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A title that is blank or only whitespace is not drawn, so the row moves up; a drawn
        // title always takes the theme title color, whatever color the model carries.
        if (model.title.text.toString().isNotBlank()) {
            TextComponent(
                model = model.title.copy(
                    color = MNTheme.colors.titleColor
                ),
                style = MNTheme.newTypography.titleLarge,
                modifier = Modifier.padding(bottom = 12.dp)
            )
        }

        // With the flag on, the button uses the plain fill and icon colors; with it off, it uses
        // the on-image variants; the pair is chosen before the row so the button item just
        // captures two colors.
        val (seeMoreBackgroundColor, seeMoreIconColor) =
            if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.NEW_PROFILE)) {
            MNTheme.colors.fillSecondary to
                MNTheme.colors.icon
        } else {
            MNTheme.colors.fillProfileOnImage to
                MNTheme.colors.iconOnImage
        }

        val horizontalArrangement = Arrangement.spacedBy(style.itemSpacing, Alignment.Start)

        LazyRow(
            horizontalArrangement = horizontalArrangement,
            content = {
                items(model.items) { item ->
                    SingleAvatarComponent(
                        model = item.singleAvatarModel,
                        style = singleAvatarStyle,
                        onClick = { onItemClick.invoke(item) }
                    )
                }

                if (model.showSeeMore) {
                    // Added after all avatar items, so the button is always the last entry of the
                    // row.
                    item {
                        // Round "see more" button, as tall as the avatars, showing three dots
                        Box(
                            modifier = Modifier
                                .height(style.singleAvatarSize.diameter)
                                .aspectRatio(1f)
                                .clip(CircleShape)
                                .background(seeMoreBackgroundColor)
                                .clickable(onClick = onSeeMoreClick),
                            contentAlignment = Alignment.Center
                        ) {
                            // The canvas takes half the button in each direction and is centered
                            // by the Box alignment.
                            Canvas(modifier = Modifier.fillMaxSize(0.5f)) {
                                // Each dot's radius is a tenth of the canvas's shorter side and
                                // centers sit 3 radii apart, so the dots span 8 radii, 80% of the
                                // canvas; a 24dp canvas gives radius 2.4 and centers at -7.2, 0
                                // and 7.2 from the middle.
                                val radius = size.minDimension / 10
                                for (position in -1..1) {
                                    drawCircle(
                                        color = seeMoreIconColor,
                                        radius = radius,
                                        center = center + Offset(position * radius * 3, 0f)
                                    )
                                }
                            }
                        }
                    }
                }
            }
        )
    }
}
