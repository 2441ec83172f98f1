package com.syrino.android.ui.compose.components.avatar

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syrino.android.ui.compose.components.image.ImageModel

/** A member's round picture and what a tap on it does (nothing when null). */
@Immutable
data class AvatarModel(
    val image: ImageModel,
    val onClick: (() -> Unit)? = null,
) {
    companion object {
        /** A member's avatar loaded from [imageUrl], the placeholder meanwhile. */
        @JvmStatic
        fun fromUrl(imageUrl: String?, onClick: (() -> Unit)? = null): AvatarModel =
            AvatarModel(ImageModel.simpleAvatarImageModel(imageUrl), onClick)
    }
}

/** Avatar diameters, smallest to largest. */
enum class AvatarSize(val diameter: Dp) {
    Nano(16.dp),
    Micro(24.dp),
    Small(32.dp),
    Medium(40.dp),
    Large(56.dp),
    Huge(80.dp),
}
