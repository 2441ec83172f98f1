package com.syrino.android.features.invite.adapters.models

import com.syrino.android.data.json.body.ContactBody

/** The contacts an invite list shows, in the order given, with the ones picked for inviting. */
class Contacts private constructor(val items: MutableList<ContactBody>) {

    /** The contacts ticked for an invite, by position-independent identity. */
    val selected: MutableSet<ContactBody> = linkedSetOf()

    val size: Int get() = items.size

    operator fun get(index: Int): ContactBody = items[index]

    fun isSelected(contact: ContactBody): Boolean = contact in selected

    /** Ticks [contact] when unticked and the other way round. */
    fun toggle(contact: ContactBody) {
        if (!selected.remove(contact)) selected.add(contact)
    }

    companion object {
        @JvmStatic
        fun create(items: MutableList<ContactBody>): Contacts = Contacts(items)
    }
}
