@file:JvmName("NavigationCommands")
package com.syrino.android.utils

import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigationCommand
import com.syrino.android.contexts.MBApplication
import com.syrino.android.ui.dialogs.LoadingDialog
import timber.log.Timber

/**
 * Carries [command] out on the main thread: the loading dialog shows when the command asks for
 * it; a command that does not carry itself out goes on the navigation bus for the screen that
 * handles it.
 */
fun sendNavigationCommand(command: NavigationCommand) {
    AppUtil.runOnUiThread {
        Timber.d("Navigating: %s", command.javaClass.simpleName)
        if (command.showLoading) LoadingDialog.showDark()
        val handled = try {
            command.execute(FragmentNavigator.subscriptionHandler)
        } catch (e: Exception) {
            Timber.e(e, "Navigation failed")
            false
        }
        if (!handled) MBApplication.navigationBus.send(command, MBApplication.scope)
    }
}

/** Same as sendNavigationCommand(this). */
@JvmName("send")
fun NavigationCommand.sendNavigationCommand() = sendNavigationCommand(this)
