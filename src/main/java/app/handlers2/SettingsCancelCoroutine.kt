package app.handlers2

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.settings.fragments.SettingsCancelFragment
import kotlinx.coroutines.CoroutineScope

/**
 * Runs in the cancel screen's lifecycle scope after a trialing or past-due subscription was
 * cancelled: the cancel screen is left, back to the plan it cancelled.
 */
class SettingsCancelCoroutine(val fragment: SettingsCancelFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (fragment.isAdded) FragmentNavigator.handleBackPressed()
    }
}
