/*
 * Sends a PopToNetworkRoot command on the given fragment's navigation bus; invoke suspends, so
 * callers need a coroutine.
 */
package app.handlers2

import com.syrino.android.app.navigation.commands.PopToNetworkRoot
import com.syrino.android.extensions.navigationBus
import com.syrino.android.features.settings.fragments.SpaceManagementFragment

class PopToRootAction(private val fragment: SpaceManagementFragment) {
    suspend operator fun invoke() {
        fragment.navigationBus.send(PopToNetworkRoot())
    }
}
