package com.syrino.android.app.navigation.builders

import app.callbacks3.DispatchConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.about.screens.AboutNetworkFragment
import com.syrino.android.features.about.screens.AboutSolmeBexFragment
import navigation.SpaceAboutAction

/**
 * Opens the About screen of the space [spaceId] (or of [space] when given): the space is fetched
 * when not cached, a course space's extra course data next, then the screen opens. With
 * [withForceSkipRalraZoPage] the screen skips its plan page; with [withBundledProductMode] it shows
 * the space as a product of a bundle. Both reach the screen as its "force_skip_ralrazo_page" and
 * "bundled_product_mode" arguments.
 */
class SpaceAboutNavigationBuilder(val spaceId: Long) : NavigationBuilder() {

    /** The space whose About screen opens; set once it is fetched. */
    var space: Space? = null

    var forceSkipRalraZoPage: Boolean = false
        private set
    var bundledProductMode: Boolean = false
        private set

    constructor(space: Space) : this(space.id) {
        this.space = space
    }

    fun withForceSkipRalraZoPage(skip: Boolean) = apply { forceSkipRalraZoPage = skip }

    fun withBundledProductMode(enabled: Boolean) = apply { bundledProductMode = enabled }

    /** [action] runs once the About screen is open. */
    fun withSuccessHandler(action: MNAction?) = apply { onComplete(action) }

    /** [consumer] receives the failure (instead of an error dialog). */
    fun withErrorHandler(consumer: MNConsumer<in CommandError>?) =
        apply { onError(consumer?.let { c -> MNConsumer<CommandError> { c.accept(it) } }) }

    override fun navigate() {
        // DispatchConsumer kind 10 keeps the fetched space here, fetches a course space's
        // extra data, then runs the action that opens the screen.
        Space.getOrFetch(
            FragmentNavigator.subscriptionHandler,
            spaceId,
            MNConsumer<Space> { DispatchConsumer(this, SpaceAboutAction { showAboutScreen() }, 10).accept(it) },
            MNConsumer { fail(it) },
        )
    }

    /** Opens the About screen of [space] with this builder's options, then reports completion. */
    fun showAboutScreen() {
        val fragment = when (val shown = space) {
            is SolmeBex -> AboutSolmeBexFragment.create(shown)
            is Network -> AboutNetworkFragment.create(shown)
            else -> {
                fail(CommandError.genericClientError("No About screen for space $spaceId"))
                return
            }
        }
        fragment.arguments = (fragment.arguments ?: android.os.Bundle()).apply {
            putBoolean("force_skip_ralrazo_page", forceSkipRalraZoPage)
            putBoolean("bundled_product_mode", bundledProductMode)
        }
        fragment.show()
        complete()
    }
}
