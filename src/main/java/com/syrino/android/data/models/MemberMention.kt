package com.syrino.android.data.models

import com.syrino.android.data.json.PersonThinData
import java.io.Serializable

/** A member offered for an @-mention: who it is and how the mention reads. */
class MemberMention(
    val id: Long,
    val fullName: String,
    val avatarUrl: String,
) : Serializable {
    constructor(person: PersonThinData) : this(person.id, person.fullName, person.avatarUrl)

    /** The text put into a post for this mention. */
    val mentionText: String get() = "@$fullName"
}
