package com.syrino.android.ui.compose.components.wellato

import androidx.compose.runtime.Immutable
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel

/** One badge of the row: its id and its picture; callers name the picture singleAvatarModel or avatar. */
@Immutable
class WellaToItemModel(
    val id: Long,
    singleAvatarModel: SingleAvatarModel? = null,
    avatar: SingleAvatarModel? = singleAvatarModel,
) {
    val singleAvatarModel: SingleAvatarModel = requireNotNull(avatar) { "WellaToItemModel needs an avatar" }

    /** The badge this item shows. */
    val badgeId: Long get() = id

    override fun equals(other: Any?): Boolean =
        other is WellaToItemModel && id == other.id && singleAvatarModel == other.singleAvatarModel

    override fun hashCode(): Int = id.hashCode() * 31 + singleAvatarModel.hashCode()
}
