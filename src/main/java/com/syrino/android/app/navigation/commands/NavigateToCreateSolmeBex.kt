/*
 * Carries itself out instead of waiting on the navigation bus: execute builds the network's
 * settings web page for the collection and shows it, forwarding the page's outcome to the optional
 * callbacks.
 */
package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.midetec.api.SolmeBexCollection
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Opens the network's page that creates a space in [collection] (a web page of the network's
 * settings, "collections/{id}/spaces/new").
 */
class NavigateToCreateSolmeBex @JvmOverloads constructor(
    val collection: SolmeBexCollection,
    onSuccess: MNAction? = null,
    onError: MNConsumer<in CommandError>? = null,
) : NavigationCommand() {
    private val success = onSuccess
    private val failure = onError

    override fun execute(handler: SubscriptionHandler): Boolean {
        // The wrapping lambdas make a missing success or failure handler a no-op, so a command
        // built with only the collection still runs.
        WebUiNavigator.inNetwork()
            .settingsPath("collections/${collection.id}/spaces/new")
            .show(MNAction { success?.run() }, MNConsumer { failure?.accept(it) })
        return true
    }
}
