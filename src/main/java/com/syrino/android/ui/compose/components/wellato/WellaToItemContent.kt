package com.syrino.android.ui.compose.components.wellato

import androidx.compose.runtime.Composable
import com.syrino.android.ui.compose.components.avatar.single.BadgeSingleAvatarStyle
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarComponent

/** One badge of the row in [style]; a tap hands [item] to [onItemClick]. */
@Composable
fun WellaToItemContent(
    item: WellaToItemModel,
    style: BadgeSingleAvatarStyle,
    onItemClick: (WellaToItemModel) -> Unit,
) {
    SingleAvatarComponent(
        model = item.singleAvatarModel,
        style = style,
        onClick = { onItemClick(item) },
    )
}
