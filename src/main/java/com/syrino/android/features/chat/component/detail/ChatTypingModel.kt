package com.syrino.android.features.chat.component.detail

import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.chat.TypingEventData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** Who is typing in the open chat, from the typing events that arrive. */
class ChatTypingModel : BaseComponentModel<ChatTypingModel>() {

    private val typing = linkedMapOf<Long, MemberData>()

    /** The members typing now, in the order they started. */
    val typingMembers: List<MemberData> get() = typing.values.toList()

    val anyUsersTyping: Boolean get() = typing.isNotEmpty()

    /** Adds or drops the event's member as the event says. */
    fun processTypingEvent(event: TypingEventData) {
        if (event.isTyping) typing[event.user.id] = event.user else typing.remove(event.user.id)
    }

    /** Drops [memberId] (their typing event timed out). */
    fun removeTypingUser(memberId: Long) {
        typing.remove(memberId)
    }

    /** Hides the indicator when [gone] is true, else shows it. */
}
