package com.syrino.android.ui.components

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** The model of a [BadgeWithCountComponent]: a title with a count beside it. */
open class BadgeWithCountModel : BaseComponentModel<BadgeWithCountModel>() {
    var title: MNString = MNString.EMPTY
    var count: Int = 0

    fun setTitle(title: MNString): BadgeWithCountModel = apply { this.title = title }

    fun setCount(count: Int): BadgeWithCountModel = apply { this.count = count }
}
