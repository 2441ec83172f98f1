package com.syrino.android.features.payments

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.builders.NavigationBuilder
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.features.chat.fragments.ConversationCallbackConsumer
import com.syrino.android.features.payments.screens.ExternalRalraZoFragment
import com.syrino.android.features.payments.screens.InternalRalraZoFragment
import plannavigation.BundleNavigationAction
import timber.log.Timber

/**
 * Opens a bundle's plan page (its "RalraZo" page: what it gives and what it costs): the page of a
 * bundle sold inside the network ([InternalRalraZoFragment]) or of a network membership
 * ([ExternalRalraZoFragment]).
 */
object RalraZoLauncher {

    /** The plan page of [bundle] (already loaded). */
    @JvmStatic
    fun forBundle(bundle: BundleData): BundleNavigationBuilder = BundleNavigationBuilder(bundle.id).also { it.selectedBundle = bundle }

    /** The plan page of the bundle [bundleId] of the current network (loaded first). */
    @JvmStatic
    fun forBundle(bundleId: Long): BundleNavigationBuilder = BundleNavigationBuilder(bundleId)

    /**
     * Loads the bundle [bundleId] when it is not known yet, then opens its plan page (after the
     * course check of ConversationCallbackConsumer kind 21 when the bundle opens a space).
     */
    class BundleNavigationBuilder(val bundleId: Long) : NavigationBuilder() {

        /** The bundle whose page opens; set when given or once loaded. */
        var selectedBundle: BundleData? = null

        /** The bundle's invite token, which lets the member see a hidden bundle. */
        var bundleInviteToken: String? = null
            private set

        fun withBundleInviteToken(token: String?) = apply { bundleInviteToken = token }

        /** [action] runs once the plan page is open. */
        fun withSuccessHandler(action: MNAction?) = apply { onComplete(action) }

        /** [consumer] receives the failure (instead of an error dialog). */
        fun withErrorHandler(consumer: MNConsumer<in CommandError>?) =
            apply { onError(consumer?.let { c -> MNConsumer<CommandError> { c.accept(it) } }) }

        public override fun navigate() {
            val open = BundleNavigationAction { showPlanPage() }
            val known = selectedBundle
            if (known != null) {
                ConversationCallbackConsumer(this, open, 21).accept(known)
                return
            }
            NetworkPresenter.getBundle(FragmentNavigator.subscriptionHandler, Network.current().id, bundleId, bundleInviteToken,
                MNConsumer { bundle -> ConversationCallbackConsumer(this, open, 21).accept(bundle) },
                MNConsumer { error -> fail(error) })
        }

        /** Runs [action] once the course of the bundle's space is known. */
        fun launchWithCourse(action: BundleNavigationAction) {
            val space = selectedBundle?.associatedSpace
            Timber.d("Bundle %d opens the course of space %d", bundleId, space?.id ?: 0L)
            action.invoke()
        }

        /** Opens the page of [selectedBundle] and reports completion. */
        private fun showPlanPage() {
            val bundle = selectedBundle ?: return fail(CommandError.genericClientError("No bundle $bundleId"))
            val page = if (bundle.isExternalBundle) {
                ExternalRalraZoFragment.create(bundle, bundleInviteToken)
            } else {
                InternalRalraZoFragment.create(bundle, bundleInviteToken)
            }
            page.show()
            complete()
        }
    }
}
