/*
 * Reacts to events from the app's event stream by updating the MainFragment it was built with.
 * Visibility changes for the two SolmeBex surfaces are passed on as booleans, checklist progress
 * triggers a checklist refresh, and checklist visibility is written onto the checklist component's
 * model. Any other event type matches no branch of the when and has no effect.
 */
package app.main

import com.syrino.android.app.events.Event
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.features.midetec.api.SolmeBexCommentedPageVisibilityChangedEvent
import com.syrino.android.features.midetec.api.SolmeBexConversationVisibilityChangedEvent
import com.syrino.android.features.welcomechecklist.api.WelcomeChecklistProgressUpdatedEvent
import com.syrino.android.features.welcomechecklist.api.WelcomeChecklistVisibilityChangedEvent
import com.syrino.android.features.welcomechecklist.components.WelcomeChecklistModel

/**
 * Event collector for flex space and welcome checklist events.
 *
 * Handles:
 * - SolmeBexConversationVisibilityChangedEvent
 * - SolmeBexCommentedPageVisibilityChangedEvent
 * - WelcomeChecklistProgressUpdatedEvent
 * - WelcomeChecklistVisibilityChangedEvent
 */
class MainFlexEventCollector(
    private val fragment: MainFragment
) : suspend (Event) -> Unit {

    override suspend fun invoke(event: Event) {
        when (event) {
            is SolmeBexConversationVisibilityChangedEvent -> {
                fragment.setSolmeBexConversationVisible(event.isVisible)
            }
            is SolmeBexCommentedPageVisibilityChangedEvent -> {
                fragment.setSolmeBexCommentedPageVisible(event.isVisible)
            }
            is WelcomeChecklistProgressUpdatedEvent -> {
                fragment.refreshWelcomeChecklist()
            }
            is WelcomeChecklistVisibilityChangedEvent -> {
                // The cast throws ClassCastException if the component's model is not a
                // WelcomeChecklistModel.
                val model = fragment.welcomeChecklistComponent.model as WelcomeChecklistModel
                model.shouldBlockNavigation = event.isVisible
                // The model is marked dirty only after shouldBlockNavigation is set, so a visible
                // checklist blocks navigation and a hidden one releases it.
                model.markDirty()
            }
        }
    }
}
