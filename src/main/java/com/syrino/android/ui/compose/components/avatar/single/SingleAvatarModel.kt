package com.syrino.android.ui.compose.components.avatar.single

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syrino.android.ui.compose.components.image.ImageModel

/** An avatar's picture, its presence dot and what a tap on it does; callers name the picture imageModel or avatar. */
@Immutable
class SingleAvatarModel(
    imageModel: ImageModel? = null,
    val indicator: SingleAvatarIndicator = SingleAvatarIndicator.None,
    val onClick: (() -> Unit)? = null,
    avatar: ImageModel? = imageModel,
) {
    val imageModel: ImageModel = requireNotNull(avatar) { "SingleAvatarModel needs an image" }

    override fun equals(other: Any?): Boolean =
        other is SingleAvatarModel && imageModel == other.imageModel && indicator == other.indicator && onClick == other.onClick

    override fun hashCode(): Int = imageModel.hashCode() * 31 + indicator.hashCode()
}

/** The dot at an avatar's bottom end: none, or the green dot of a member online now. */
enum class SingleAvatarIndicator {
    None,
    Online,
}

/** Avatar diameters, and the diameter of the presence dot at each. */
enum class SingleAvatarSize(val diameter: Dp, val indicatorDiameter: Dp) {
    NANO(24.dp, 6.dp),
    MICRO(32.dp, 8.dp),
    SMALL(40.dp, 10.dp),
    MEDIUM(48.dp, 12.dp),
    LARGE(64.dp, 14.dp),
    HUGE(96.dp, 18.dp),
    GIGANTIC(120.dp, 22.dp),
}

/** Round avatars (members) or rounded squares (badges, spaces). */
enum class SingleAvatarShape(val cornerRadius: Dp) {
    /** A corner radius larger than any avatar's half, so the rounded square is a circle. */
    CIRCLE(1000.dp),
    SQUARE(8.dp),
}

/** How an avatar is drawn: its [size] and [shape]. */
sealed class SingleAvatarStyle(val size: SingleAvatarSize, val shape: SingleAvatarShape)

/** A round member avatar. */
class BasicSingleAvatarStyle(size: SingleAvatarSize) : SingleAvatarStyle(size, SingleAvatarShape.CIRCLE)

/** A rounded-square badge, as in the badge row of a profile. */
class BadgeSingleAvatarStyle(size: SingleAvatarSize) : SingleAvatarStyle(size, SingleAvatarShape.SQUARE)
