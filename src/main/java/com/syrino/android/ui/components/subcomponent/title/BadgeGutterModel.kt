package com.syrino.android.ui.components.subcomponent.title

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.models.view.BadgeModel

/** A row of badges in a title bar; a tap on one calls [badgeClickHandler] with it. */
open class BadgeGutterModel @JvmOverloads constructor(badges: List<BadgeModel> = emptyList()) : BaseGutterModel<BadgeGutterModel>() {
    val badges: MutableList<BadgeModel> = badges.toMutableList()
    var badgeClickHandler: MNConsumer<BadgeModel>? = null

    fun setOnBadgeClickHandler(handler: MNConsumer<BadgeModel>?): BadgeGutterModel = apply { badgeClickHandler = handler }

    /** Calls the badge click handler with [badge]. */
    fun signalBadgeClick(badge: BadgeModel) {
        MNCallback.safeInvoke(badgeClickHandler, badge)
    }

    override fun createItem() = BadgeGutterItem(this)
}
