package com.syrino.android.features.settings.fragments

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.ui.utils.DialogUtil

/**
 * Invites friends to the current network: shows the member's invite link (asked of the server)
 * and a button that shares it.
 */
class InviteFriendsFoundationFragment : BaseSettingsFragment<InviteFriendsFoundationFragment>() {
    /** The member's invite link, once the server has given it. */
    var inviteLink: String? = null

    override fun onSetupComponents() {
        super.onSetupComponents()
        setTitle(R.string.invite)
        val link = inviteLink
        if (link == null) {
            addText(R.string.loading)
            NetworkPresenter.getReferralLink(this, Network.current().id,
                MNConsumer { answer -> inviteLink = answer; refreshComponents() },
                MNConsumer { error -> DialogUtil.showError(error) })
            return
        }
        addText(link)
        // Shares the network's invite link through the share sheet.
        addSimpleButton(false, R.string.invite, MNConsumer { app.callbacks3.ActionDispatcher(9).run() })
    }
}
