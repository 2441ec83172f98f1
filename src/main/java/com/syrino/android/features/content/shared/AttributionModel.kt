package com.syrino.android.features.content.shared

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The model of a post's attribution line: who it is credited to (name and picture) and a
 * subtitle (e.g. the time); tapping it opens the credited member (or the list when several).
 */
class AttributionModel : BaseComponentModel<AttributionModel>() {
    var title: MNString = MNString.EMPTY
    var subtitle: MNString = MNString.EMPTY
    var avatarUrl: String = ""
    var attributedUserCount: Int = 1

    fun setTitle(title: String?): AttributionModel = apply { this.title = MNString.fromString(title) }

    fun setSubtitle(subtitle: String?): AttributionModel = apply { this.subtitle = MNString.fromString(subtitle) }
}
