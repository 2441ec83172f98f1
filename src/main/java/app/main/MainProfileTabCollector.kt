package app.main

import com.syrino.android.app.navigation.bottom.MainFragment

/**
 * Event collector for profile tab updates.
 *
 * Rerenders the profile tab view whenever a value is emitted.
 */
class MainProfileTabCollector(
    private val fragment: MainFragment
) : suspend (Int) -> Unit {

    override suspend fun invoke(tabId: Int) {
        // The tab id is not read. Any emission rerenders the profile tab.
        fragment.profileTab.rerenderView()
    }
}
