package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialog
import java.io.Serializable

/**
 * A request to go somewhere in the app, sent with sendNavigationCommand. A command either carries
 * itself out ([execute] returns true) or is left to the screen that listens for it on the
 * navigation bus.
 */
abstract class NavigationCommand : Serializable {
    /** Shows the loading dialog while the command runs. */
    open val showLoading: Boolean get() = false

    /** Receives the failure; null shows it in an error dialog. */
    open val onError: MNConsumer<CommandError>? get() = null

    /** Carries the command out on behalf of [handler]; false leaves it to the navigation bus. */
    open fun execute(handler: SubscriptionHandler): Boolean = false

    /** The command failed: the loading dialog closes, then [onError] (or an error dialog) is told. */
    fun fail(error: CommandError) {
        if (showLoading) LoadingDialog.close()
        val consumer = onError
        if (consumer != null) consumer.accept(error) else SmallDialog.showError(error)
    }

    /** The command succeeded: the loading dialog closes. */
    fun succeed() {
        if (showLoading) LoadingDialog.close()
    }
}
