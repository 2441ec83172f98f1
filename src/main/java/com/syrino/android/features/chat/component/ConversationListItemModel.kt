/*
 * Holds the one conversation a list row draws. The setter returns the model so calls can be
 * chained, and hasConversation lets the component skip populating, since reading the unset
 * lateinit property would throw.
 */
package com.syrino.android.features.chat.component

import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** One row of the conversation list: the [conversation] it shows. */
class ConversationListItemModel : BaseComponentModel<ConversationListItemModel>() {
    lateinit var conversation: Conversation
        private set

    fun setConversation(conversation: Conversation): ConversationListItemModel {
        this.conversation = conversation
        return this
    }

    fun hasConversation(): Boolean = this::conversation.isInitialized
}
