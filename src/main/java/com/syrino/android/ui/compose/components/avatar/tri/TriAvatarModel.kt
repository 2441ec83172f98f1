package com.syrino.android.ui.compose.components.avatar.tri

import androidx.compose.runtime.Immutable
import com.syrino.android.ui.compose.components.avatar.AvatarModel
import com.syrino.android.ui.compose.components.avatar.AvatarSize

/** Three avatars drawn as one cluster (a group chat, a few members): [first] on top. */
@Immutable
data class TriAvatarModel(
    val first: AvatarModel,
    val second: AvatarModel,
    val third: AvatarModel,
)

/** The cluster's sizes, each named by the size of the avatars in it. */
enum class TriAvatarSize(val avatarSize: AvatarSize) {
    Small(AvatarSize.Micro),
    Medium(AvatarSize.Small),
    Large(AvatarSize.Medium);

    companion object {
        /** The cluster whose avatars are [avatarSize], or the nearest smaller one (Small at least). */
        @JvmStatic
        fun forAvatarSize(avatarSize: AvatarSize): TriAvatarSize =
            entries.lastOrNull { it.avatarSize.diameter <= avatarSize.diameter } ?: Small
    }
}
