package com.syrino.android.features.chat.api.events

import com.syrino.android.app.events.Event

/** A change of who may chat privately. */
interface PrivateChatEvent : Event

/** The member [userId] turned private chat on ([memberPrivateChatEnabled]) or off. */
data class ToggleMemberPrivateChatEvent(val userId: Long, val memberPrivateChatEnabled: Boolean) : PrivateChatEvent {
    /** The member whose setting changed. */
    fun getSender(): Long = userId
}
