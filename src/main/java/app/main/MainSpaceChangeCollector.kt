package app.main

import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.navigation.bottom.MainFragment

/**
 * Event collector for space change events.
 *
 * Refreshes the welcome checklist whenever a space is emitted.
 */
class MainSpaceChangeCollector(
    private val fragment: MainFragment
) : suspend (Space) -> Unit {

    override suspend fun invoke(space: Space) {
        // The emitted space is not read. Every emission triggers a refresh.
        fragment.refreshWelcomeChecklist()
    }
}
