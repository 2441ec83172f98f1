package com.syrino.android.app.navigation.commands

import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment

/**
 * A navigation command the main container carries out (it collects them from the navigation bus):
 * opening a space, one of the network's features, a collection or a chat.
 */
abstract class SolmeBexNavigationCommand : NavigationCommand() {
    /** Carries the command out in [container]; reports through onSuccess / onError. */
    abstract fun handleSolmeBexCommand(container: MainContainerFragment)
}
