package com.syrino.android.ui.compose.components.avatar.tri

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.avatar.AvatarComponent
import com.syrino.android.ui.compose.components.avatar.AvatarModel
import com.syrino.android.ui.compose.components.avatar.AvatarSize
import com.syrino.android.ui.compose.components.avatar.previewAvatar

/** The width of the surface-coloured ring that separates overlapping avatars. */
private val RingWidth = 1.5.dp

/**
 * [model]'s three avatars in a triangle, the first on top in the middle and the other two below
 * it, overlapping it and each other, each ringed in the surface colour.
 */
@Composable
fun TriAvatarComponent(
    model: TriAvatarModel,
    size: TriAvatarSize,
    modifier: Modifier = Modifier,
) {
    val diameter = size.avatarSize.diameter
    val side = diameter * 1.8f
    Box(modifier.size(side).semantics { testTag = "TriAvatar" }) {
        Ringed(model.second, size, Modifier.align(Alignment.BottomStart))
        Ringed(model.third, size, Modifier.align(Alignment.BottomEnd))
        Ringed(model.first, size, Modifier.align(Alignment.TopCenter).offset(y = diameter * 0.05f))
    }
}

@Composable
private fun Ringed(avatar: AvatarModel, size: TriAvatarSize, modifier: Modifier) {
    val ring: Dp = RingWidth
    Box(modifier.background(MNTheme.colors.surface, CircleShape).padding(ring)) {
        AvatarComponent(avatar, size.avatarSize)
    }
}

/** Preview: the placeholder cluster at the size whose avatars are [avatarSize]. */
@Composable
fun TriAvatarPreview(avatarSize: AvatarSize) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        TriAvatarComponent(TriAvatarModel(previewAvatar, previewAvatar, previewAvatar), TriAvatarSize.forAvatarSize(avatarSize))
    }
}
