/*
 * Subscribes to the fragment's event bus and sends each event to the fragment through an
 * EventCollector of kind 0.
 */
package app.handlers

import com.syrino.android.extensions.eventBus
import com.syrino.android.features.course.screens.TableOfContentsFragment

class EventBusSubscriber(val fragment: TableOfContentsFragment) {
    suspend fun collectEvents() {
        fragment.eventBus.subscribe().collect(EventCollector(fragment, 0))
    }
}
