package com.syrino.android.ui.components.headers

import androidx.annotation.DrawableRes
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The model of an [AvatarHeaderComponent]: a big avatar (of [person], else from [avatarUrl]),
 * a [title] under it, an optional small icon beside the title (e.g. "muted") and how the avatar
 * follows the member's presence ([updateTrackingMode]).
 */
class AvatarHeaderModel : BaseComponentModel<AvatarHeaderModel>() {
    var title: String = ""

    /** The member shown; null for a group or a space. */
    var person: PersonThinData? = null

    /** The picture shown when there is no [person]. */
    var avatarUrl: String = ""

    @DrawableRes
    var iconImage: Int? = null

    var updateTrackingMode: Avatar.UpdateTrackingMode = Avatar.UpdateTrackingMode.NONE

    /** The picture to show: the member's, else [avatarUrl]. */
    val displayAvatarUrl: String get() = person?.avatarUrl?.ifEmpty { null } ?: avatarUrl
}
