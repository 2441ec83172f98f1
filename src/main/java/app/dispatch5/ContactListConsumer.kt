package app.dispatch5

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.body.ContactBody
import com.syrino.android.features.invite.adapters.models.Contacts
import com.syrino.android.features.invite.screens.ContactNameComparator
import com.syrino.android.features.invite.screens.InviteContactsFragment
import java.io.Serializable

/**
 * Receives the phone contacts for the invite-contacts screen (kind 0): sorted by name, they become
 * the screen's list and the adapter's source.
 */
class ContactListConsumer(@JvmField val fragment: InviteContactsFragment, @JvmField val kind: Int) :
    MNConsumer<List<ContactBody>>, Serializable {
    override fun acceptThrows(value: List<ContactBody>) {
        val sorted = value.sortedWith(ContactNameComparator())
        fragment.contactList = sorted.toMutableList()
        fragment.inviteContactsListAdapter.updateSource(Contacts.create(sorted.toMutableList()))
        fragment.inviteContactsListAdapter.notifyDataSetChanged()
    }
}
