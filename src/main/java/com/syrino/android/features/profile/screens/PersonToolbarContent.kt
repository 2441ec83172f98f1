/*
 * Draws the collapsing header of a person's profile, choosing what to show from the PersonState: a
 * shimmer while empty or loading, nothing on error, and, on success, a title, a header image, a
 * spacer and a column holding the avatar and full name. The class keeps the person, toolbar and
 * follow-button states and is called like a composable function with the toolbar's scope. The
 * success branch runs inside with(scope), which is where the parallax and alignment modifiers come
 * from. The collapse values in toolbarState.toolbarState decide the image blur, the avatar's
 * z-order and the avatar's scale.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.syrino.android.R
import com.syrino.android.app.models.images.UrlImage
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.realtime.Presence
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.extensions.conditional
import com.syrino.android.extensions.toMNString
import com.syrino.android.extensions.toPx
import com.syrino.android.features.profile.models.FollowButtonState
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.ui.compose.components.avatar.single.BasicSingleAvatarStyle
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarComponent
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarIndicator
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarLayoutState
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarScope
import com.syrino.android.ui.compose.components.image.ImageComponent
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import kotlin.math.roundToInt
import styles.nameColor

internal class PersonToolbarContent(
    private val personState: PersonState,
    private val toolbarState: CollapsingToolbarLayoutState,
    private val followButtonState: FollowButtonState,
) {
    @Composable
    operator fun invoke(scope: CollapsingToolbarScope) {
        // Empty and Loading draw the same shimmer, while Error draws nothing at all, so a failed
        // load leaves the toolbar area blank.
        when (personState) {
            is PersonState.Empty -> LoadingPersonShimmer(toolbarState.toolbarState)
            is PersonState.Error -> Unit
            is PersonState.Loading -> LoadingPersonShimmer(toolbarState.toolbarState)
            is PersonState.Success -> with(scope) {
                val member = personState.person
                // Title takes the follow-button state as well as the person, and it has no zIndex
                // of its own, so the image and the column at zIndex 2 draw above it.
                Title(toolbarState.toolbarState, personState, followButtonState)
                // The image path is requested for the current screen width in dp and
                // getHeaderImageHeight(), cropped in both the URL and the image model. The click
                // passes 1 to PersonClickAction, while the avatar passes 2. Blur is added only
                // once isCollapsed is true.
                ImageComponent(
                    model = ImageModel(
                        UrlImage(
                            ImgUtil.generateImagePath(
                                member.backgroundImageUrl,
                                LocalConfiguration.current.screenWidthDp,
                                getHeaderImageHeight(),
                                ImageScale.CROP,
                            ),
                            ImageScale.CROP,
                            AspectRatio.ULTRA_WIDE,
                            contentDescription = MNString.EMPTY,
                        )
                    ),
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(onClick = PersonClickAction(member, 1))
                        .parallax(1f, dimensionResource(R.dimen.title_bar_height).toPx().roundToInt())
                        .zIndex(2f)
                        .conditional(toolbarState.toolbarState.isCollapsed, BlurModifierFactory)
                )
                // Reserves the title bar height, the same dimension that is converted to whole
                // pixels for the image's parallax.
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.title_bar_height)))

                // Once the toolbar has collapsed past the header image, the avatar drops below the image
                val avatarBehindImage =
                    toolbarState.toolbarState.collapsedAmount.dp - avatarOffset > getHeaderImageHeight().dp

                // While avatarBehindImage is false, the column shares zIndex 2 with the image.
                // Once it turns true, the column drops to 1 under the image. For example, with
                // collapsedAmount 200, avatarOffset 40dp and a header height of 150, 200 - 40 =
                // 160 > 150, so the avatar moves behind the image.
                Column(
                    modifier = Modifier
                        .alignment(Alignment.BottomCenter, Alignment.BottomCenter)
                        .zIndex(if (avatarBehindImage) 1f else 2f),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Ensure progress remains between 0.7 and 1.0
                    val constrainedProgress = toolbarState.toolbarState.progress.coerceIn(0.7f, 1f)

                    // The top padding puts the avatar's top avatarOffset above the bottom of the
                    // header image, so the avatar overlaps that edge. The scale follows the
                    // toolbar progress but never goes below 70%; a progress of 0.4 is clamped to
                    // 0.7. Scaling about the bottom centre (0.5, 1) keeps the avatar's lower edge
                    // fixed above the name while it shrinks.
                    SingleAvatarComponent(
                        model = SingleAvatarModel(
                            imageModel = ImageModel.simpleAvatarImageModel(
                                imageUrl = member.avatarUrl,
                            ),
                            indicator = when {
                                // The presence lookup uses the member's id; any answer other than
                                // online shows no indicator.
                                Presence.isMemberOnline(member.id) -> SingleAvatarIndicator.Online
                                else -> SingleAvatarIndicator.None
                            },
                            onClick = AvatarModelClick.INSTANCE,
                        ),
                        style = BasicSingleAvatarStyle(avatarSize),
                        modifier = Modifier
                            .padding(top = getHeaderImageHeight().dp - avatarOffset)
                            .graphicsLayer(
                                scaleX = constrainedProgress,
                                scaleY = constrainedProgress,
                                transformOrigin = TransformOrigin(0.5f, 1f),
                            )
                            .parallax(1f),
                        onClick = PersonClickAction(member, 2),
                    )

                    // The full name is centred below the avatar in the theme's name colour, with
                    // matching start and end spacing.
                    TextComponent(
                        model = TextModel(
                            text = member.fullName.toMNString(),
                            color = MNTheme.nameColor(),
                        ),
                        style = MNTheme.newTypography.heading2.copyWithAlignment(alignment = TextAlign.Center),
                        modifier = Modifier.padding(
                            start = MNTheme.spaces.spacing200,
                            top = MNTheme.spaces.spacing150,
                            end = MNTheme.spaces.spacing200,
                        ),
                    )
                }
            }
        }
    }
}
