package com.syrino.android.ui.compose.components.avatar.bi

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.conditional
import com.syrino.android.ui.compose.components.avatar.AvatarModel
import com.syrino.android.ui.compose.components.avatar.previewAvatar
import com.syrino.android.ui.compose.components.image.ImageComponent

/** [model]'s main avatar with its mini avatar on the bottom end, ringed in the surface colour. */
@Composable
fun BiAvatarComponent(
    model: BiAvatarModel,
    size: BiAvatarSize,
    modifier: Modifier = Modifier,
) {
    Box(modifier.size(size.primaryDiameter + size.secondaryDiameter / 4).semantics { testTag = "BiAvatar" }) {
        Circle(model.primary, Modifier.size(size.primaryDiameter).align(Alignment.TopStart))
        Circle(
            model.secondary,
            Modifier
                .align(Alignment.BottomEnd)
                .size(size.secondaryDiameter + 4.dp)
                .background(MNTheme.colors.surface, CircleShape)
                .semantics { testTag = "Mini Avatar" },
            inset = 2.dp,
        )
    }
}

@Composable
private fun Circle(model: AvatarModel, modifier: Modifier, inset: Dp = 0.dp) {
    Box(modifier, contentAlignment = Alignment.Center) {
        ImageComponent(
            model.image,
            Modifier
                .fillMaxSize()
                .padding(inset)
                .clip(CircleShape)
                .background(MNTheme.colors.fill)
                .conditional(model.onClick != null) { clickable(onClick = model.onClick!!) },
        )
    }
}

/** Preview: the placeholder pair at every size. */
@Composable
fun BiAvatarPreview() {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
        BiAvatarSize.entries.forEach { BiAvatarComponent(BiAvatarModel(previewAvatar, previewAvatar), it) }
    }
}
