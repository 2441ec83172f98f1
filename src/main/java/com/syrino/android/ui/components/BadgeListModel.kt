package com.syrino.android.ui.components

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** The model of a [BadgeListComponent]: a row of badges; a tapped badge goes to the badge handler. */
open class BadgeListModel : BaseComponentModel<BadgeListModel>() {

    var badges: List<BadgeModel> = emptyList()
        private set

    var onBadgeClickHandler: MNConsumer<BadgeModel>? = null
        private set

    fun setBadges(badges: List<BadgeModel>?): BadgeListModel = apply { this.badges = badges.orEmpty().toList() }

    fun setOnBadgeClickHandler(handler: MNConsumer<BadgeModel>?): BadgeListModel = apply { onBadgeClickHandler = handler }

    /** Hands [badge] to the badge handler unless the list is disabled. */
    fun onBadgeClick(badge: BadgeModel) {
        if (isEnabled) MNCallback.safeInvoke(onBadgeClickHandler, badge)
    }
}
