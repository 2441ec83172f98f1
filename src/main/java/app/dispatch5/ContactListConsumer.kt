package app.dispatch5

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.body.ContactBody
import com.syrino.android.features.invite.adapters.models.Contacts
import com.syrino.android.features.invite.screens.InviteContactsFragment
import java.io.Serializable

/**
 * Receives the phone contacts (already de-duplicated and sorted by name) for the invite-contacts
 * screen (kind 0): they become the screen's list and the adapter's source.
 */
class ContactListConsumer(@JvmField val fragment: InviteContactsFragment, @JvmField val kind: Int) :
    MNConsumer<List<ContactBody>>, Serializable {
    override fun acceptThrows(value: List<ContactBody>) {
        fragment.contactList = value.toMutableList()
        fragment.inviteContactsListAdapter.updateSource(Contacts.create(value.toMutableList()))
        fragment.inviteContactsListAdapter.notifyDataSetChanged()
    }
}
