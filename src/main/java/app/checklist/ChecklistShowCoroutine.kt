package app.checklist

import com.syrino.android.extensions.getEventBus
import com.syrino.android.features.welcomechecklist.api.WelcomeChecklistVisibilityChangedEvent
import com.syrino.android.features.welcomechecklist.views.fragments.WelcomeChecklistFragment

/**
 * Tells listeners on the fragment's event bus that the welcome checklist is shown.
 */
internal suspend fun showChecklist(fragment: WelcomeChecklistFragment) {
    // Sends true, the counterpart of the false sent by hideChecklist.
    fragment.getEventBus().send(WelcomeChecklistVisibilityChangedEvent(true))
}
