package com.syrino.android.features.settings.fragments

import app.handlers2.SettingsClickConsumer
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.models.User

/**
 * Tells the member what deactivating their account in the current network means: their membership
 * ends (they can come back later) and they are signed out. Members with an active Apple
 * subscription are told to end it in the App Store. The button opens the leave confirmation
 * ([SettingsLeaveFragment], through [SettingsClickConsumer] kind 8), which leaves the network.
 */
class SettingsDeactivateAccountFragment : BaseSettingsFragment<SettingsDeactivateAccountFragment>() {
    override fun onSetupComponents() {
        super.onSetupComponents()
        setTitle(R.string.deactivate_my_account)
        addText(resolveString(R.string.deactivate_account_description_template, Network.current().name))
        if (User.current().hasActiveAppleSubscription) {
            addWarningBox(true, R.string.leave_network_subscriptions_apple)
        }
        addWarningButton(resolveString(R.string.deactivate_my_account), SettingsClickConsumer(8))
            .withTopMarginRes(R.dimen.pixel_24dp)
    }

    companion object {
        @JvmStatic
        fun create() = SettingsDeactivateAccountFragment()
    }
}
