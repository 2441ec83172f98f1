/*
 * Builds the confirmation screen for leaving the current network. It shows a description that
 * names the network and adds a warning when the member has an active Apple subscription. Its
 * warning button asks NetworkPresenter to leave, then signs the member out.
 */
package com.syrino.android.features.settings.fragments

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.User
import com.syrino.android.ui.utils.DialogUtil

/** Leaves the current network after a confirmation; hosts may not leave (no screen for them). */
class SettingsLeaveFragment : BaseSettingsFragment<SettingsLeaveFragment>() {
    override fun onSetupComponents() {
        super.onSetupComponents()
        setTitle(R.string.leave_network)
        addText(resolveString(R.string.leave_network_description_template, Network.current().name))
        // Only members with an active Apple subscription see this warning. Everyone else gets the
        // description and the button alone.
        if (User.current().hasActiveAppleSubscription) {
            addWarningBox(true, R.string.leave_network_subscriptions_apple)
        }
        addWarningButton(resolveString(R.string.leave_network), MNConsumer {
            // The network id is read when the button is tapped, not at setup. On success the
            // member is signed out. On failure only the error dialog appears and the screen stays
            // open.
            NetworkPresenter.leaveSpace(this, Network.current().id,
                MNAction { App.signOut(this, null) },
                MNConsumer { error -> DialogUtil.showError(error) })
        }).withTopMarginRes(R.dimen.pixel_24dp)
    }

    companion object {
        /** The leave screen, or null when the member may not leave the network. */
        @JvmStatic
        fun create(): SettingsLeaveFragment? =
            if (User.current().shouldBeAllowedNetworkLeave()) SettingsLeaveFragment() else null
    }
}
