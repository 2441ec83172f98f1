/*
 * Builds a column with a title, a search bar, a contact list and a send button, then starts
 * reading the phone's contacts through PhoneContactsHandler with a ContactListConsumer bound to
 * this fragment. Each new search term goes to a SwitchAction that holds this fragment and the
 * search model. Sending reads the ticked contacts from the adapter and keeps their distinct e-mail
 * addresses. It sends them, with the message from the arguments, in one inviteByEmail request;
 * success shows a toast and goes back.
 */
package com.syrino.android.features.invite.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dispatch5.ContactListConsumer
import app.handlers.SwitchAction
import com.syrino.android.R
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.body.ContactBody
import com.syrino.android.features.invite.adapters.InviteContactsListAdapter
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.PhoneContactsHandler
import com.syrino.android.ui.fragments.MBFragment

/**
 * The phone's contacts with an e-mail address, searchable by name or phone (SwitchAction case 20);
 * the ticked ones are invited to the space by e-mail with the invite message.
 */
class InviteContactsFragment : MBFragment() {

    /** Every contact read from the phone; the search filters from it. */
    var contactList: MutableList<ContactBody> = mutableListOf()

    /**
     * Created with the fragment rather than the view, so the RecyclerView below and
     * inviteSelected() work on this one instance.
     */
    val inviteContactsListAdapter = InviteContactsListAdapter()

    private val searchBarModel = SearchBarModel()
    private val searchBar = SearchBarComponent(searchBarModel)

    val spaceId: Long by lazy { requireArguments().getLong(SPACE) }
    private val inviteMessage: String by lazy { getArgumentSafe(MESSAGE, "") }

    override fun isPopupNavigation(): Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A plain column rather than InviteScreenViews.column's scroll view, so the list's
        // weighted height has a bounded parent to fill.
        val root = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        InviteScreenViews.title(root, getString(R.string.ambassador_invite_from_contacts))
        searchBarModel.setSearchHint(R.string.invite_contacts_search_hint)
        searchBarModel.setOnNewSearchTermListener(SwitchAction(this, searchBarModel, 20))
        root.addView(searchBar.createView(inflater, root))
        root.addView(RecyclerView(inflater.context).apply {
            id = R.id.invite_contacts_list
            layoutManager = LinearLayoutManager(inflater.context)
            adapter = inviteContactsListAdapter
            // A height of 0 with weight 1 lets the list take whatever height the title, search bar
            // and button leave.
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f)
        })
        InviteScreenViews.button(root, getString(R.string.invite_send)) { inviteSelected() }
        // Runs each time the view is created; on failure only a toast is shown and the list keeps
        // what it had.
        PhoneContactsHandler.fetchContactMailList(this, ContactListConsumer(this, 0)) {
            ToastUtil.showError(R.string.invite_contacts_unavailable)
        }
        return root
    }

    /** Invites the ticked contacts that have an e-mail address. */
    fun inviteSelected() {
        // Example: three ticked contacts, one without e-mail and two sharing an address, give a
        // single address to invite.
        val emails = inviteContactsListAdapter.selectedContacts.filter { it.hasEmail() }.map { it.email }.distinct()
        // With nothing to send, no request is made.
        if (emails.isEmpty()) {
            ToastUtil.showError(R.string.invite_email_missing)
            return
        }
        NetworkPresenter.inviteByEmail(this, spaceId, emails, inviteMessage, {
            ToastUtil.showSuccess(R.string.invite_email_sent)
            navigator.goBack()
        }, { ToastUtil.showError(it) })
    }

    companion object {
        private const val SPACE = "space"
        private const val MESSAGE = "message"

        @JvmStatic
        fun create(spaceId: Long, inviteMessage: String): InviteContactsFragment =
            InviteContactsFragment().withArgs(SPACE to spaceId, MESSAGE to inviteMessage)
    }
}
