package com.syrino.android.features.invite.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.fragments.MBFragment

/**
 * Chooses how to invite from the phone's contacts: by e-mail (the contact picker) or by text
 * message, both with the invite message given.
 */
class InviteByContactFragment : MBFragment() {

    val spaceId: Long by lazy { requireArguments().getLong(SPACE) }
    val inviteMessage: String by lazy { getArgumentSafe(MESSAGE, "") }

    override fun isPopupNavigation(): Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val (root, column) = InviteScreenViews.column(inflater.context)
        InviteScreenViews.title(column, getString(R.string.ambassador_invite_from_contacts))
        InviteScreenViews.text(column, getString(R.string.ambassador_invite_from_contacts_description))
        InviteScreenViews.button(column, getString(R.string.invite_contacts_pick)) {
            navigator.goTo(InviteContactsFragment.create(spaceId, inviteMessage))
        }
        return root
    }

    companion object {
        private const val SPACE = "space"
        private const val MESSAGE = "message"

        @JvmStatic
        fun createForSpace(spaceId: Long, inviteMessage: MNString): InviteByContactFragment =
            InviteByContactFragment().withArgs(SPACE to spaceId, MESSAGE to inviteMessage.toString())
    }
}
