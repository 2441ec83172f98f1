package com.syrino.android.ui.compose.components.avatar.stack

import androidx.compose.runtime.Immutable
import com.syrino.android.ui.compose.components.avatar.AvatarModel
import com.syrino.android.ui.compose.components.avatar.AvatarSize

/**
 * One avatar of a stack; when [shouldRespectInsets] it is ringed in the surface colour so that it
 * stands apart from the avatar it overlaps.
 */
@Immutable
data class AvatarStackItem(
    val avatar: AvatarModel,
    val shouldRespectInsets: Boolean = false,
)

/**
 * Overlapping avatars of [size], at most [maxVisible] of them, followed by "+N" for the rest of
 * [totalCount] (by default the number of items).
 */
@Immutable
data class AvatarStackModel(
    val avatarItems: List<AvatarStackItem>,
    val size: AvatarSize = AvatarSize.Small,
    val maxVisible: Int = 3,
    val totalCount: Int = avatarItems.size,
)
