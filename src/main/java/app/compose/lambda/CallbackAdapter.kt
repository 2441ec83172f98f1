package app.compose.lambda

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.settings.fragments.BaseSettingsFragment
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * One `() -> Unit` shared by several screens; [caseIndex] picks the body. Indices not listed do
 * nothing.
 */
class CallbackAdapter(@JvmField val caseIndex: Int) : () -> Unit, Serializable {
    override fun invoke() {
        when (caseIndex) {
            // Back-or-close button of a popup screen: the discard confirmation, as BackOrCloseButtonSlot.
            5 -> DialogUtil.confirmDiscardChanges()
            // Run after a short delay by DialogResultAction: the loading dialog is closed.
            6 -> LoadingDialog.close()
            // Gif autoplay saved or not: the settings screen in front shows the stored state again.
            7 -> (FragmentNavigator.currentFragment as? BaseSettingsFragment<*>)?.refreshComponents()
            // The badge list title's back button.
            23 -> FragmentNavigator.handleBackPressed()
            else -> Unit
        }
    }
}
