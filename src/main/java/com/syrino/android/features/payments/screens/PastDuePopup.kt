package com.syrino.android.features.payments.screens

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.models.User
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * The reminder that a subscription payment failed: a title, what it means, a button that opens
 * where the billing details are mended (purchases awaiting authorization, the store's page for an
 * Apple subscription, else the billing screen) and one that closes the reminder.
 */
class PastDuePopup : FullComponentFragment() {

    override fun onSetupComponents() {
        super.onSetupComponents()
        addBodyComponent(TextComponent(TextModel().setText(R.string.past_due_popup_title).setStyle(TextStyle.TEXT_STYLE_TITLE_LARGE)))
            .withDefaultHorizontalMargins()
            .withTopMarginRes(R.dimen.pixel_24dp)
        addBodyComponent(TextComponent(TextModel().setText(R.string.past_due_subscription_warning).setStyle(TextStyle.TEXT_STYLE_BODY_REGULAR)))
            .withDefaultHorizontalMargins()
            .withTopMarginRes(R.dimen.pixel_16dp)
        val update = LegacyButtonComponent(LegacyButtonModel().setTitle(R.string.past_due_popup_update))
        update.model.setOnClickHandler { updateBilling(update) }
        addFooterComponent(update).withDefaultHorizontalMargins()
        val later = LegacyButtonComponent(LegacyButtonModel().setTitle(R.string.past_due_popup_later))
        later.model.setOnClickHandler { dismiss() }
        addFooterComponent(later).withDefaultHorizontalMargins()
    }

    /** Marks [button] busy and opens where the billing is mended; the popup closes once it opened. */
    private fun updateBilling(button: LegacyButtonComponent) {
        button.model.markBusy()
        val done = MNAction {
            button.model.markIdle()
            dismiss()
        }
        val user = User.current()
        when {
            user.needsPaymentAuthorization() -> PaymentController.launchPurchases(done)
            user.isPastDueSubscriptionApple() -> {
                AppUtil.launchBrowser(AppConfig.subscriptionAppleManageLink)
                done.run()
            }
            else -> PaymentController.launchBillingInfo(done)
        }
    }

    /** Closes the reminder. */
    fun dismiss() = FragmentNavigator.handleBackPressed()

    companion object {
        /** A new reminder, or null when no main screen runs or a reminder is already showing. */
        @JvmStatic
        fun create(): PastDuePopup? {
            if (!MBApplication.isMainActivityInitialized) return null
            if (FragmentNavigator.isShowingFragment(PastDuePopup::class.java)) return null
            return PastDuePopup()
        }
    }
}
