/*
 * Builds a popup with a large title, a message naming the expired space and two footer buttons,
 * Renew and Later. Both buttons first pop this popup through the navigator's back handling; only
 * Renew then opens the space's About popup. Activity results that arrive while the popup shows are
 * forwarded only when their data is an Intent. The space is read lazily from the "space" argument
 * that create stores, so the popup should be built through create before setup reads it.
 */
package com.syrino.android.features.payments.screens

import android.content.Intent
import app.ui.bindings.WellaToComposable
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.dialogs.DispatchingConsumer
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * Tells the member that their subscription to [space] has run out: "Renew" opens the space's
 * About screen with its plans; a successful payment (DispatchingConsumer kind 15) opens the space.
 */
class ExpiredSubscriptionPopup : FullComponentFragment() {

    /** The space whose subscription expired (WellaToComposable kind 25 reads the argument). */
    val space: SolmeBex by lazy { WellaToComposable(this, 25).invoke() as SolmeBex }

    override fun isPopupNavigation(): Boolean = true

    override fun onSetupComponents() {
        super.onSetupComponents()
        // The request and result codes are ignored, and a null or non-Intent result is dropped
        // without any action.
        activityResultHandler = MNTriConsumer { _, _, data ->
            if (data is Intent) DispatchingConsumer(this, 15).accept(data)
        }
        addBodyComponent(TextComponent(TextModel().setText(R.string.expired_subscription_title).setStyle(TextStyle.TEXT_STYLE_TITLE_LARGE)))
            .withDefaultHorizontalMargins()
            .withTopMarginRes(R.dimen.pixel_24dp)
        // Resolving the message with the space's name is the first read of the lazy space, so the
        // argument must already be present during setup.
        addBodyComponent(TextComponent(TextModel().setText(resolveString(R.string.expired_subscription_message, space.name))
            .setStyle(TextStyle.TEXT_STYLE_BODY_REGULAR)))
            .withDefaultHorizontalMargins()
            .withTopMarginRes(R.dimen.pixel_16dp)
        val renew = LegacyButtonComponent(LegacyButtonModel().setTitle(R.string.expired_subscription_renew))
        renew.model.setOnClickHandler {
            // The notice is popped before navigating, so the About screen replaces it rather than
            // opening on top of it.
            FragmentNavigator.handleBackPressed()
            ContentController.selectSpaceForAboutPopup(space).go()
        }
        addFooterComponent(renew).withDefaultHorizontalMargins()
        val later = LegacyButtonComponent(LegacyButtonModel().setTitle(R.string.past_due_popup_later))
        // Later only closes the notice and leaves the subscription untouched.
        later.model.setOnClickHandler { FragmentNavigator.handleBackPressed() }
        addFooterComponent(later).withDefaultHorizontalMargins()
    }

    companion object {
        /** The notice for [space]. */
        @JvmStatic
        fun create(space: SolmeBex): ExpiredSubscriptionPopup = ExpiredSubscriptionPopup().withArgs("space" to space)
    }
}
