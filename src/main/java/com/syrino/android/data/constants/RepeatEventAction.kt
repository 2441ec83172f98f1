package com.syrino.android.data.constants

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString

/**
 * What a member does to a recurring event, as the int that asks whether it applies to one
 * instance or to the whole series.
 */
object RepeatEventAction {
    const val DELETE = 1
    const val SYNC_TO_CALENDAR = 2
    const val RSVP = 3
    const val EDIT = 4

    /** The title of the "this event or all events" question for [action]. */
    @JvmStatic
    fun getDisplayString(action: Int): MNString = MNString.fromStringRes(
        when (action) {
            DELETE -> R.string.repeat_event_delete_title
            SYNC_TO_CALENDAR -> R.string.repeat_event_sync_title
            RSVP -> R.string.repeat_event_rsvp_title
            EDIT -> R.string.repeat_event_edit_title
            else -> R.string.repeat_event_default_title
        }
    )
}
