/*
 * Shows a title, a description and one button. The button first asks for the contacts permission.
 * When it is granted, the button opens the contact list screen for the same space and message;
 * otherwise it shows an error toast.
 */
package com.syrino.android.features.invite.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.ui.fragments.MBFragment

/**
 * Inviting from the phone's contacts: opens the contact picker, which invites the chosen ones by
 * e-mail with the invite message given.
 */
class InviteByContactFragment : MBFragment() {

    /**
     * requireArguments() throws when the fragment was built without arguments, and a bundle
     * without this key gives 0; createForSpace always sets the key.
     */
    val spaceId: Long by lazy { requireArguments().getLong(SPACE) }
    /**
     * Passed on unchanged to the contact list screen; it is "" when the argument is absent.
     */
    val inviteMessage: String by lazy { getArgumentSafe(MESSAGE, "") }

    override fun isPopupNavigation(): Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val (root, column) = InviteScreenViews.column(inflater.context)
        InviteScreenViews.title(column, getString(R.string.ambassador_invite_from_contacts))
        InviteScreenViews.text(column, getString(R.string.ambassador_invite_from_contacts_description))
        InviteScreenViews.button(column, getString(R.string.invite_contacts_pick)) {
            // The picker reads the address book, so the contacts permission is asked for first.
            DevicePermissionHandler.handlePermission(MNConsumer { granted ->
                if (granted) navigator.goTo(InviteContactsFragment.create(spaceId, inviteMessage))
                else ToastUtil.showError(R.string.invite_contacts_unavailable)
            }, DevicePermissionHandler.Permission.CONTACTS)
        }
        return root
    }

    companion object {
        private const val SPACE = "space"
        private const val MESSAGE = "message"

        /**
         * The message is stored as its toString() text, because InviteContactsFragment.create
         * takes a plain String.
         */
        @JvmStatic
        fun createForSpace(spaceId: Long, inviteMessage: MNString): InviteByContactFragment =
            InviteByContactFragment().withArgs(SPACE to spaceId, MESSAGE to inviteMessage.toString())
    }
}
