/*
 * Waits for the spinner placeholder's view to be destroyed, then hands deferred intent or
 * deep-link handling to LaunchManager and forwards its result to
 * handlePostInitialDestinationFlows.
 */
package com.syrino.android.app.navigation.bottom.containers

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.syrino.android.app.navigation.deeplink.LaunchManager
import com.syrino.android.ui.screens.PlaceholderFragment

class PlaceholderLifecycleListener(
    val placeholder: PlaceholderFragment,
    val container: MainContainerFragment,
) : FragmentManager.FragmentLifecycleCallbacks() {

    override fun onFragmentViewDestroyed(fragmentManager: FragmentManager, fragment: Fragment) {
        val placeholderWasDestroyed = placeholder == fragment
        if (placeholderWasDestroyed.not()) return
        // Unregistering first makes the listener run only once.
        container.childFragmentManager.unregisterFragmentLifecycleCallbacks(this)
        LaunchManager.handleDeferredIntentOrDeepLink(
            { result -> container.handlePostInitialDestinationFlows(result) },
            false,
            true,
        )
    }
}
