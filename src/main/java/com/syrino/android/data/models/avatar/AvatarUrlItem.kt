package com.syrino.android.data.models.avatar

import com.syrino.android.ui.views.StackedAvatarView
import java.io.Serializable

/** An avatar shown from its image [avatarUrl], with an optional ring ([borderStyle]). */
data class AvatarUrlItem @JvmOverloads constructor(
    val avatarUrl: String,
    val borderStyle: StackedAvatarView.BorderStyle = StackedAvatarView.BorderStyle.NONE,
) : AvatarItem, Serializable
