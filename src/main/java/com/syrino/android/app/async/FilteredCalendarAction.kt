package com.syrino.android.app.async

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.feed.models.EventCard
import java.io.Serializable

/** The RSVP list menu's "view filtered calendar": hands the event's title to [onShowFilteredCalendar]. */
class FilteredCalendarAction(
    val card: EventCard,
    val onShowFilteredCalendar: MNConsumer<String>
) : MNAction, Serializable {

    override fun runThrows() {
        MNCallback.safeInvoke(onShowFilteredCalendar, card.postTitle)
    }
}
