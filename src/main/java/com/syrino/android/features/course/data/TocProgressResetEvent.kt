/*
 * Event carrying a space id; a matching fragment refreshes its contents.
 */
package com.syrino.android.features.course.data

import com.syrino.android.app.events.Event

data class TocProgressResetEvent(
    val spaceId: Long
) : Event
