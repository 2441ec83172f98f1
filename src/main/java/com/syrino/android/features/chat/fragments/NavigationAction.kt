package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import java.io.Serializable

/**
 * Goes back; [kind] is numbered as in [DialogDismissHandler], which runs it: 11 (a Cancel title
 * button), 12 (a save stored), 13, 14 and 16 (a failed load's error dismissed) go back through the
 * navigator, 20 through the main activity, 23 closes the full-screen container.
 */
class NavigationAction(private val kind: Int) : MNAction, Serializable {
    override fun runThrows() = DialogDismissHandler(kind).runThrows()

    companion object {
        /** The default back action of the legacy profile's title buttons. */
        @JvmStatic
        fun popBackStack() = FragmentNavigator.handleBackPressed()
    }
}
