package com.syrino.android.ui.compose.components.avatar.stack

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.avatar.AvatarComponent
import com.syrino.android.ui.compose.components.avatar.AvatarSize
import com.syrino.android.ui.compose.components.avatar.previewAvatar

/** The width of the ring around avatars that respect insets. */
private val RingWidth = 2.dp

/**
 * [model]'s first avatars overlapping by a quarter of their width, each later one ringed so it
 * stands apart, then "+N" for those not shown.
 */
@Composable
fun AvatarStackComponent(
    model: AvatarStackModel,
    modifier: Modifier = Modifier,
) {
    // The shown items: ringed copies after the first.
    val items = remember(model) {
        model.avatarItems.take(model.maxVisible).mapIndexed { index, item -> if (index == 0) item else item.copy(shouldRespectInsets = true) }
    }
    val diameter = model.size.diameter
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(-diameter / 4), verticalAlignment = Alignment.CenterVertically) {
        items.forEach { item ->
            if (item.shouldRespectInsets) {
                Box(Modifier.background(MNTheme.colors.surface, CircleShape).padding(RingWidth)) {
                    AvatarComponent(item.avatar, model.size)
                }
            } else {
                AvatarComponent(item.avatar, model.size, Modifier.padding(RingWidth))
            }
        }
        val rest = model.totalCount - items.size
        if (rest > 0 && items.isNotEmpty()) {
            Box(
                Modifier
                    .background(MNTheme.colors.surface, CircleShape)
                    .padding(RingWidth)
                    .size(diameter)
                    .background(MNTheme.colors.fillSecondary, CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                BasicText("+$rest", style = MNTheme.newTypography.captionBold.style.copy(color = MNTheme.colors.textSecondary))
            }
        }
    }
}

/** Preview: five members, three shown. */
@Composable
fun Preview() {
    AvatarStackComponent(AvatarStackModel(List(5) { AvatarStackItem(previewAvatar) }, AvatarSize.Medium))
}
