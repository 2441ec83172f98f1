package com.syrino.android.features.chat.services

import com.syrino.android.data.json.PersonThinData
import java.io.Serializable

/**
 * Suggests how to open a pair chat with a member: an opening line drawn from what the member wrote
 * about themself (location, short bio), or none when nothing is known.
 */
class ConversationStarterServiceImpl : Serializable {

    fun getStarters(member: PersonThinData): List<String> = buildList {
        if (member.firstName.isNotBlank() && member.location.isNotBlank()) {
            add("Hi ${member.firstName}! How is everything in ${member.location}?")
        }
        if (member.miniBio.isNotBlank()) {
            add("Hi${if (member.firstName.isNotBlank()) " ${member.firstName}" else ""}, I read \"${member.miniBio}\" and wanted to say hello.")
        }
    }
}
