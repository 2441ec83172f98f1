/*
 * Renders a picker of what a user can create in one space: a tappable header showing the space's
 * avatar and name, then a list of feature rows. The header calls the model's onBack, and each row
 * passes its feature to onSelectOption. Rows are built by checking the space's post permissions,
 * chat flag and live permission, and preview mode lists every row. Rows are grouped by section,
 * with a title where a section starts and a divider where it ends, so the order in which rows are
 * added decides the grouping. The avatar is a shared element, so the caller must supply both
 * transition scopes.
 */
package com.syrino.android.features.content.posts.global.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.dp

import com.syrino.android.R
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.clickableWithBackground
import com.syrino.android.features.content.posts.global.data.SelectableFeature
import com.syrino.android.ui.compose.components.avatar.single.BasicSingleAvatarStyle
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarComponent
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarSize
import com.syrino.android.ui.compose.components.icon.IconComponent
import com.syrino.android.ui.compose.components.icon.IconModel
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.compose.components.spacer.HorizontalSpacer100
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

import selection.ComponentRunnable

/**
 * The model supplies selectedSpace, onBack and onSelectOption. The two scopes are used only by the
 * avatar's sharedElement modifier.
 */
@Composable
fun FeatureSelectionScreen(
    model: FeatureSelectionModel,
    animatedVisibilityScope: AnimatedVisibilityScope,
    sharedTransitionScope: SharedTransitionScope
) {
    // Inside apply, the model's members such as selectedSpace can be used unqualified. The row
    // click lambda reaches them through the apply label.
    model.apply {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Padding is applied before clickableWithBackground, so the outer spacing stays
            // outside both the tap area and the filled background.
            Box(modifier = Modifier
                .padding(
                    horizontal = MNTheme.spaces.spacing200,
                    vertical = MNTheme.spaces.spacing100
                )
                .clickableWithBackground(
                    enabled = true,
                    shape = MNTheme.shapes.small,
                    backgroundColor = MNTheme.colors.fillSecondary,
                    onClick = model.onBack
                ),
                contentAlignment = Alignment.TopStart
            ) {
                // This padding sits inside the clickable area. Filling the width lets the weighted
                // name take the remaining space and push the close icon to the end.
                Row(
                    modifier = Modifier
                        .padding(
                            horizontal = MNTheme.spaces.spacing150,
                            vertical = MNTheme.spaces.spacing100
                        )
                        .fillMaxWidth()
                        .align(Alignment.CenterStart),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // sharedElement and rememberSharedContentState are members of
                    // SharedTransitionScope, so they are only reachable inside this block.
                    with(sharedTransitionScope) {
                        // The shared key is the space id as a string. The matching element on the
                        // other screen must use the same string for the avatar to animate between
                        // them.
                        SingleAvatarComponent(
                            SingleAvatarModel(ImageModel.simpleAvatarImageModel(model.selectedSpace.avatarURL)),
                            style = BasicSingleAvatarStyle(SingleAvatarSize.NANO),
                            modifier =
                                Modifier.sharedElement(
                                    rememberSharedContentState(key = model.selectedSpace.id.toString()),
                                    animatedVisibilityScope = animatedVisibilityScope
                                )
                        )
                        HorizontalSpacer100()

                        // weight(1f) gives the name whatever width is left after the avatar,
                        // spacer and icon, so the icon stays at the right edge.
                        TextComponent(
                            model = TextModel(
                                text = model.selectedSpace.name,
                                color = MNTheme.colors.textSecondary
                            ),
                            style = MNTheme.newTypography.body,
                            modifier = Modifier.weight(1f)
                        )
                    }
                    // The close icon has no click handler of its own. A tap on it lands on the
                    // surrounding box and calls onBack.
                    IconComponent(
                        model = IconModel(
                            iconResId = R.drawable.close_24,
                            color = MNTheme.colors.icon,
                            contentDescription = MNString.fromStringRes(R.string.go_back)
                        ),
                        modifier = Modifier
                            .padding(MNTheme.spaces.spacing050)
                            .size(16.dp)
                    )
                }
            }
            // The selected space is read once, and every permission check below uses it.
            val space = selectedSpace
            // In previews every feature is listed
            val inspectionMode = LocalInspectionMode.current
            // Entries are added in a fixed order, and the list keeps that order on screen. Each
            // entry pairs a feature with the drawable shown in its row.
            val features = buildList {
                // Post permissions are checked by a type string, here "tip", while the row shown
                // is the quick post feature.
                if (space.canCreatePost("tip") || inspectionMode) {
                    add(ComponentRunnable(SelectableFeature.QUICK_POST, R.drawable.note_unfilled))
                }

                if (space.canCreatePost("article") || inspectionMode) {
                    add(ComponentRunnable(SelectableFeature.ARTICLE, R.drawable.article_unfilled))
                }

                if (space.canCreatePost("event") || inspectionMode) {
                    add(ComponentRunnable(SelectableFeature.EVENT, R.drawable.calendar_unfilled))
                }

                // Chat depends on the space's feature flag rather than on a post-type permission.
                if (space.isFeatureFlagEnabled(FeatureFlag.CHAT) || inspectionMode) {
                    add(ComponentRunnable(SelectableFeature.CHAT, R.drawable.message_unfilled))
                }

                // The single "poll" permission adds four rows at once: the question row and three
                // poll variants.
                if (space.canCreatePost("poll") || inspectionMode) {
                    add(
                        ComponentRunnable(
                            SelectableFeature.QUESTION,
                            R.drawable.question_unfilled_enclosed_circle
                        )
                    )
                    add(ComponentRunnable(SelectableFeature.MULTIPLE_CHOICE_POLL,
                        R.drawable.chart_bar
                    ))
                    add(ComponentRunnable(SelectableFeature.HOT_COLD_POLL,
                        R.drawable.chart_line
                    ))
                    add(ComponentRunnable(SelectableFeature.PERCENTAGE_POLL,
                        R.drawable.chart_pie
                    ))
                }

                // Live depends on a separate check of whether the current user can go live, not on
                // a post type.
                if (space.canCurrentUserGoLive() || inspectionMode) {
                    add(ComponentRunnable(SelectableFeature.LIVE, R.drawable.camera_play))
                }
            }
            // Neighbours are read with getOrNull, so the first row has no previous section and the
            // last has no next one. For sections A, A, B: row 0 shows A's title; row 1 shows no
            // title and is followed by a divider because the next section is B; row 2 shows B's
            // title and no divider.
            features.forEachIndexed { index, component ->
                val nextSection = features.getOrNull(index + 1)?.feature?.section
                val previousSection = features.getOrNull(index - 1)?.feature?.section
                val section = component.feature.section
                // A section with a blank title gets no header, but dividers around it are still
                // drawn.
                if (section != previousSection && section.title.isNotBlank()) {
                    TextComponent(
                        model = TextModel(
                            text = section.title,
                            color = MNTheme.colors.textTertiary
                        ),
                        style = MNTheme.newTypography.labelSmallBold,
                        modifier = Modifier.padding(
                            horizontal = MNTheme.spaces.spacing200,
                            vertical = MNTheme.spaces.spacing050
                        )
                    )
                }
                // Here clickableWithBackground comes before padding, so unlike the header, the
                // whole padded row is tappable and filled.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickableWithBackground(
                            enabled = true,
                            shape = MNTheme.shapes.small,
                            backgroundColor = MNTheme.colors.surface,
                            onClick = { this@apply.onSelectOption(component.feature) }
                        )
                        .padding(
                            horizontal = MNTheme.spaces.spacing200,
                            vertical = MNTheme.spaces.spacing100
                        ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    IconComponent(
                        IconModel(
                            iconResId = component.icon,
                            color = MNTheme.colors.icon,
                            contentDescription = MNString.fromStringRes(R.string.quick_post)
                        )
                    )
                    HorizontalSpacer100()

                    TextComponent(
                        model = TextModel(
                            text = component.feature.label,
                            color = MNTheme.colors.textPrimary
                        ),
                        style = MNTheme.newTypography.labelMedium,
                        modifier = Modifier.weight(1f)
                    )
                }
                // A divider appears only between two different sections, never after the last row.
                if (nextSection != null && nextSection != section) {
                    Divider(
                        color = MNTheme.colors.border,
                        modifier = Modifier.padding(
                            horizontal = MNTheme.spaces.spacing200,
                            vertical = MNTheme.spaces.spacing100
                        )
                    )
                }
            }
        }

    }
}
