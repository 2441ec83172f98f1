package app.handlers2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import java.io.Serializable

/**
 * A wallet was confirmed (kind 1) or the member's changes were saved (kind 3): the busy button is
 * idle again; after a wallet confirmation the screen is left.
 */
class WalletSuccessAction(val model: BaseComponentModel<*>, val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        model.markIdle()
        if (kind == 1) FragmentNavigator.handleBackPressed()
    }
}
