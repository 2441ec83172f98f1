/*
 * Wraps SingleAvatarComponent for callers that only have an image URL: LegacyAvatarComponent
 * builds the single-avatar model from the URL and passes it on with the style and modifier. The
 * preview puts a basic and a badge style side by side.
 */
package com.syrino.android.app.component.image

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syrino.android.ui.compose.components.avatar.single.BadgeSingleAvatarStyle
import com.syrino.android.ui.compose.components.avatar.single.BasicSingleAvatarStyle
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarComponent
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarSize
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarStyle
import com.syrino.android.ui.compose.components.image.ImageModel

/** The avatar at [url] (the placeholder while it loads or when empty), drawn in [style]. */
@Composable
fun LegacyAvatarComponent(url: String, style: SingleAvatarStyle, modifier: Modifier = Modifier) {
    // Each call builds a new SingleAvatarModel from the URL; nothing is remembered across
    // recompositions.
    SingleAvatarComponent(SingleAvatarModel(ImageModel.simpleAvatarImageModel(url)), style, modifier)
}

/** Preview: a member avatar and a badge with no picture. */
@Composable
fun AvatarComponentPreview() {
    Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        // Both samples use the same size, so only the style differs between them.
        LegacyAvatarComponent("", BasicSingleAvatarStyle(SingleAvatarSize.MEDIUM))
        LegacyAvatarComponent("", BadgeSingleAvatarStyle(SingleAvatarSize.MEDIUM))
    }
}
