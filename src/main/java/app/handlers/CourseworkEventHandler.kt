/*
 * Reacts to events delivered to a table-of-contents screen: a new-coursework event for the
 * screen's own space reloads its content and then clears that space's new-coursework indicator.
 */
package app.handlers

import com.syrino.android.app.events.Event
import com.syrino.android.features.course.screens.TableOfContentsFragment
import com.syrino.android.features.midetec.api.NewCourseworkAvailableEvent
import com.syrino.android.features.indicators.api.IndicatorsRepository

fun TableOfContentsFragment.handleEvent(event: Event) {
    when (event) {
        is NewCourseworkAvailableEvent -> {
            // Events for any other space are ignored.
            if (event.spaceId == space.id) {
                refreshContent(true)
                IndicatorsRepository.updateNewCourseworkIndicator(space.id, false)
            }
        }
    }
}
