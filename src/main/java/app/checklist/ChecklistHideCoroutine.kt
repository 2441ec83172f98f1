package app.checklist

import com.syrino.android.extensions.getEventBus
import com.syrino.android.features.welcomechecklist.api.WelcomeChecklistVisibilityChangedEvent
import com.syrino.android.features.welcomechecklist.views.fragments.WelcomeChecklistFragment

/**
 * Tells listeners on the fragment's event bus that the welcome checklist was hidden.
 */
internal suspend fun hideChecklist(fragment: WelcomeChecklistFragment) {
    // Sends false. Listeners tell hide from show only by this flag.
    fragment.getEventBus().send(WelcomeChecklistVisibilityChangedEvent(false))
}
