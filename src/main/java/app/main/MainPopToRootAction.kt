/*
 * Wraps one navigation step as a suspend function of a CoroutineScope. Each call sends a new
 * PopToNetworkRoot command on the fragment's navigation bus and does not use the given scope.
 */
package app.main

import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.app.navigation.commands.PopToNetworkRoot
import com.syrino.android.extensions.getNavigationBus
import kotlinx.coroutines.CoroutineScope

/**
 * Sends a PopToNetworkRoot command on the fragment's navigation bus.
 */
class MainPopToRootAction(
    private val fragment: MainFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.getNavigationBus().send(PopToNetworkRoot())
    }
}
