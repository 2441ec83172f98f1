package com.syrino.android.features.chat.component.detail

import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.chat.TypingEventData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** Who is typing in the open chat, from the typing events that arrive. */
class ChatTypingModel : BaseComponentModel<ChatTypingModel>() {

    /** Each typing member's latest event. */
    private val typing = linkedMapOf<Long, TypingEventData>()

    /** The members typing now, in the order they started. */
    val typingMembers: List<MemberData> get() = typing.values.map { it.user }

    val anyUsersTyping: Boolean get() = typing.isNotEmpty()

    /** Adds or drops the event's member as the event says. */
    fun processTypingEvent(event: TypingEventData) {
        if (event.isTyping) typing[event.user.id] = event else typing.remove(event.user.id)
    }

    /** Drops the event's member while [event] is still their latest (it timed out). */
    fun removeTypingUser(event: TypingEventData) {
        typing.remove(event.user.id, event)
    }

    /** Hides the indicator when [gone] is true, else shows it. */
}
