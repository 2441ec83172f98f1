package com.syrino.android.features.about.screens

import app.dispatch2.SwitchedAction
import com.syrino.android.R
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.ui.components.LinkComponent
import com.syrino.android.ui.components.LinkModel
import com.syrino.android.ui.fragments.BaseInfoFragment

/**
 * Adds the About screen's hosts card: a row per member of [items] and, unless the screen is the
 * lite version, "See all", which runs SwitchedAction [seeAllKind] to list the members [filter]
 * narrows to. Nothing is added once the view is gone or when there are no hosts.
 */
internal fun BaseInfoFragment<*>.showHosts(items: List<*>, filter: MemberQueryOptions, seeAllKind: Int) {
    if (!isViewAvailable || items.isEmpty()) return
    val card = addCardedComponent(R.string.hosts)
    items.filterIsInstance<MemberData>().forEach { member ->
        card.addChild(LinkComponent(LinkModel().setTitle(member.fullName.ifBlank { member.name }).setLeftAvatarUrl(member.avatarUrl))
            .withDefaultHorizontalMargins())
    }
    if (!isLiteVersion()) {
        val title = resolveString(R.string.hosts)
        card.addChild(LinkComponent(LinkModel().setTitle(R.string.see_all)
            .setOnClickHandler { SwitchedAction(title, this, seeAllKind, filter).run() }).withDefaultHorizontalMargins())
    }
}
