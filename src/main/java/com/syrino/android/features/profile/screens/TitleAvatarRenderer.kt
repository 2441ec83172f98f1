/*
 * Draws a toolbar title row for a loaded profile: a tiny avatar with a presence indicator next to
 * the person's full name, both fading as the toolbar's progress rises. The caller supplies a
 * PersonState.Success and a CollapsingToolbarState and calls invoke inside an
 * AnimatedVisibilityScope. That scope is required by the receiver but not used in the body.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import com.syrino.android.app.realtime.Presence
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.ui.compose.components.avatar.single.BasicSingleAvatarStyle
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarComponent
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarIndicator
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarSize
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarState
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

class TitleAvatarRenderer(
    private val state: PersonState.Success,
    private val toolbarState: CollapsingToolbarState,
) {

    @Composable
    fun AnimatedVisibilityScope.invoke() {
        val avatar = SingleAvatarModel(
            imageModel = ImageModel.simpleAvatarImageModel(
                imageUrl = state.person.avatarUrl,
            ),
            indicator = if (Presence.isMemberOnline(state.person.id)) {
                SingleAvatarIndicator.Online
            } else {
                SingleAvatarIndicator.None
            }
        )
        val avatarStyle = BasicSingleAvatarStyle(
            size = SingleAvatarSize.NANO
        )
        // Opacity falls as toolbar progress rises: progress 0 keeps both parts opaque, 0.25 gives
        // 0.75, and 1 makes them fully transparent.
        val alpha = 1.0f - toolbarState.progress

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            SingleAvatarComponent(
                model = avatar,
                style = avatarStyle,
                modifier = Modifier.alpha(alpha)
            )
            // The spacer carries no alpha, so the gap stays while the avatar and name fade.
            Spacer(modifier = Modifier.width(MNTheme.spaces.spacing050))
            // The name uses the theme's text color and titleMedium style, faded by the same alpha
            // as the avatar.
            TextComponent(
                model = TextModel(
                    text = state.person.fullName.toMNString(),
                    colorStyle = MNTheme.colors.textColor
                ),
                style = MNTheme.newTypography.titleMedium,
                modifier = Modifier.alpha(alpha)
            )
        }
    }
}
