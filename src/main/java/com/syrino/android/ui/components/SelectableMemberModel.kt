package com.syrino.android.ui.components

import com.syrino.android.data.json.PersonThinData

/** A member row that can be selected (the chat member picker's, the live attendee list's). */
interface SelectableMemberModel {
    /** The member of the row. */
    val memberData: PersonThinData
}
