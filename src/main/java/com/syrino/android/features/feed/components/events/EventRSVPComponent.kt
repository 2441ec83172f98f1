package com.syrino.android.features.feed.components.events

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Going / Maybe / Not going: the member's answer is shown in bold and in the accent colour; a tap
 * records the pick on the model and calls [onRsvpClickListener], which sends it.
 */
class EventRSVPComponent(model: EventRSVPModel) : BaseComponent<EventRSVPComponent, EventRSVPModel>(model) {
    var onRsvpClickListener: (() -> Unit)? = null

    private lateinit var choices: Map<RsvpResponse, TextView>

    override fun getLayoutResource(): Int = R.layout.component_event_rsvp

    override fun onInitializeLayout(view: View) {
        choices = mapOf(
            RsvpResponse.YES to view.findViewById(R.id.rsvp_going),
            RsvpResponse.MAYBE to view.findViewById(R.id.rsvp_maybe),
            RsvpResponse.NO to view.findViewById(R.id.rsvp_not_going),
        )
        choices.forEach { (response, text) ->
            text.setOnClickListener {
                model.pick(response)
                onRsvpClickListener?.invoke()
            }
        }
    }

    override fun onRenderLayout() = Unit

    /**
     * Sends [response] for [card]'s event to the server; its answer (the member's status and the
     * count going) is stored on the event, the picker redrawn, then [onDone] runs.
     */
    /** As below, with no error callback; lets callers pass [onDone] as a trailing lambda. */
    fun sendResponse(card: EventCard, response: RsvpResponse, onDone: MNAction?) = sendResponse(card, response, onDone, null)

    fun sendResponse(card: EventCard, response: RsvpResponse, onDone: MNAction?, onError: MNAction? = null) {
        val event = card.getEvent()
        if (!event.canUserRsvp || response == event.response) return
        model.markBusy()
        NetworkPresenter.rsvpEvent(this, event.id, response.status,
            MNConsumer { data ->
                // The answer first (it moves the count locally), then the server's count, which holds.
                event.setResponse(RsvpResponse.fromStatus(data.rsvpStatus))
                event.data.attendeesCount = data.attendeesCount
                model.markIdle()
                model.updateFromModel(card)
                onDone?.run()
            },
            MNConsumer { model.markIdle(); onError?.run() })
    }

    override fun onPopulateView() {
        choices.forEach { (response, text) ->
            val chosen = response == model.response
            text.isSelected = chosen
            text.setTypeface(null, if (chosen) Typeface.BOLD else Typeface.NORMAL)
        }
    }
}
