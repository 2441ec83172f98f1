package com.syrino.android.features.events.components.eventlistcard

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** The model of an [EventListCardComponent]: the event ([card]) and what its "more" button does. */
class EventListCardModel(val card: EventCard) : BaseComponentModel<EventListCardModel>() {

    /** Runs when the card's "more" button is tapped (gets the card). */
    var onMoreMenuClick: MNConsumer<EventCard>? = null

    fun setOnMoreMenuClickHandler(handler: MNConsumer<EventCard>?): EventListCardModel = apply { onMoreMenuClick = handler }

    /** The "more" button was tapped. */
    fun signalMoreMenuClick() {
        onMoreMenuClick?.accept(card)
    }
}
