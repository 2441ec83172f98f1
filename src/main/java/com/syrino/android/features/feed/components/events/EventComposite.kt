package com.syrino.android.features.feed.components.events

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.contracts.LegacyIndexablePageableModel
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

/**
 * An event in a feed: its title and description, its details ([EventInfoComposite]) and who hosts it ([hostAvatars]), on the
 * occurrence [instanceIndex] of a repeating event.
 */
class EventComposite(model: EventInfoModel) : BaseCompositeComponent<EventComposite, EventInfoModel>(model) {

    /** The event's hosts (the creator when the server names none). */
    var hostAvatars: LegacyIndexablePageableModel<Avatar>? = null

    /** The occurrence shown. */
    var instanceIndex: Int = 0

    private val info by lazy { EventInfoComposite(model) }
    private val title by lazy { TextComponent(com.syrino.android.ui.components.TextModel()) }
    private val description by lazy { TextComponent(com.syrino.android.ui.components.TextModel()) }
    private val hosts by lazy { TextComponent(com.syrino.android.ui.components.TextModel()) }

    override fun onSetupComponents() {
        addComponent(title)
        addComponent(description)
        addComponent(info)
        addComponent(hosts)
    }

    override fun onPopulateView() {
        val avatars = hostAvatars
        val names = if (avatars == null) emptyList() else (0 until avatars.size).map { avatars[it].fullName }.filter { it.isNotBlank() }
        hosts.model.setVisible(names.isNotEmpty())
        hosts.model.text = MNString.fromString(names.joinToString(", "))
        val card = model.eventCardModel
        title.model.text = MNString.fromString(card.postTitle)
        description.model.setVisible(card.postBody.isNotBlank())
        description.model.text = MNString.fromString(card.postBody)
        title.renderAndPopulate()
        description.renderAndPopulate()
        info.renderAndPopulate()
        hosts.renderAndPopulate()
    }
}
