package com.syrino.android.features.badges.components.models

import com.syrino.android.features.badges.json.BadgeData

/** One row of a badge list: the badge's name and picture, greyed out until earned. */
data class BadgeListItemModel(
    val badgeId: Long,
    val name: String,
    val imageUrl: String,
    val isAwarded: Boolean,
) {
    companion object {
        /** The row of [data]. */
        @JvmStatic
        fun from(data: BadgeData): BadgeListItemModel = BadgeListItemModel(data.id, data.name, data.imageUrl, data.isAwarded)
    }
}
