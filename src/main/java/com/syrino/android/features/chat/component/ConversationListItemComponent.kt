package com.syrino.android.features.chat.component

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseComponent

/** A conversation list row: title (bold while unread), newest message, unread count; a tap runs the model's click handler. */
class ConversationListItemComponent(model: ConversationListItemModel) :
    BaseComponent<ConversationListItemComponent, ConversationListItemModel>(model) {

    private lateinit var row: ChatRowView

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View =
        ChatRowView(inflater.context, 2).also { row = it }

    override fun onInitializeLayout(view: View) {}

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        if (!model.hasConversation()) return
        val conversation = model.conversation
        val (title, preview) = row.texts
        val unread = conversation.unreadCount
        title.text = if (unread > 0) "${conversation.title} ($unread)" else conversation.title
        title.setTypeface(null, if (unread > 0) Typeface.BOLD else Typeface.NORMAL)
        // A last message without text (an image, a file, a GIF) reads as its attachment.
        val none = if (conversation.data.lastMessage != null) R.string.composer_attachment else R.string.chat_no_messages_yet
        preview.text = conversation.data.lastMessagePreview.ifEmpty { row.context.getString(none) }
    }
}
