package com.syrino.android.features.invite.adapters

import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.data.json.body.ContactBody
import com.syrino.android.features.invite.adapters.models.Contacts

/**
 * The phone contacts of the invite-contacts screen, one tickable row each (name and address); the
 * ticks stay with the contacts when the source is filtered.
 */
class InviteContactsListAdapter : RecyclerView.Adapter<InviteContactsListAdapter.Holder>() {

    class Holder(val checkBox: CheckBox) : RecyclerView.ViewHolder(checkBox)

    private var source: Contacts = Contacts.create(mutableListOf())
    private val picked: MutableSet<ContactBody> = linkedSetOf()

    /** The contacts ticked, in the order they were ticked. */
    val selectedContacts: List<ContactBody> get() = picked.toList()

    /** Shows [contacts] from now on; the caller tells the list what changed. */
    fun updateSource(contacts: Contacts) {
        source = contacts
    }

    override fun getItemCount(): Int = source.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = Holder(CheckBox(parent.context))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val contact = source[position]
        holder.checkBox.setOnCheckedChangeListener(null)
        holder.checkBox.text = listOf(contact.name, contact.email.ifEmpty { contact.phone })
            .filter { it.isNotEmpty() }.joinToString("\n")
        holder.checkBox.isChecked = contact in picked
        holder.checkBox.setOnCheckedChangeListener { _, checked ->
            if (checked) picked.add(contact) else picked.remove(contact)
        }
    }
}
