package com.syrino.android.features.feed.components.events

import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** The RSVP picker's state: the member's current answer and the answer just picked (until taken). */
class EventRSVPModel : BaseComponentModel<EventRSVPModel>() {
    /** The member's answer as the event holds it. */
    var response: RsvpResponse = RsvpResponse.NONE
        private set

    /** The answer tapped and not yet sent; read once with [takePickedResponse]. */
    var pickedResponse: RsvpResponse? = null
        private set

    /** Shows [card]'s event's current answer. */
    fun updateFromModel(card: EventCard): EventRSVPModel {
        response = card.getEvent().response
        return markDirty()
    }

    fun pick(response: RsvpResponse): EventRSVPModel = apply { pickedResponse = response }

    /** The answer tapped, cleared as it is read. */
    fun takePickedResponse(): RsvpResponse? = pickedResponse.also { pickedResponse = null }
}
