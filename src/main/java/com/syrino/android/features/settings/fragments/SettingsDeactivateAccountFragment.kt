package com.syrino.android.features.settings.fragments

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.User
import com.syrino.android.ui.utils.DialogUtil

/**
 * Deactivates the member's account in the current network: their membership ends (they can come
 * back later) and they are signed out. Members with an active Apple subscription are told to end
 * it in the App Store.
 */
class SettingsDeactivateAccountFragment : BaseSettingsFragment<SettingsDeactivateAccountFragment>() {
    override fun onSetupComponents() {
        super.onSetupComponents()
        setTitle(R.string.deactivate_my_account)
        addText(resolveString(R.string.deactivate_account_description_template, Network.current().name))
        if (User.current().hasActiveAppleSubscription) {
            addWarningBox(true, R.string.leave_network_subscriptions_apple)
        }
        addWarningButton(resolveString(R.string.deactivate_my_account), MNConsumer { deactivate() })
            .withTopMarginRes(R.dimen.pixel_24dp)
    }

    fun deactivate() {
        NetworkPresenter.deactivateAccount(this, Network.current().id,
            MNAction { App.signOut(this, null) },
            MNConsumer { error -> DialogUtil.showError(error) })
    }

    companion object {
        @JvmStatic
        fun create() = SettingsDeactivateAccountFragment()
    }
}
