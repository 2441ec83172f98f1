/*
 * Renders the typing line from ChatTypingModel.typingMembers. The text is built in onPopulateView
 * from the members' first names, while onRenderLayout only sets the text colour for the current
 * palette.
 */
package com.syrino.android.features.chat.component.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.databinding.ComponentChatTypingBinding
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.todo.base.BaseComponent

/** The "… is typing" line under a chat's messages. */
class ChatTypingComponent(model: ChatTypingModel) : BaseComponent<ChatTypingComponent, ChatTypingModel>(model) {

    private lateinit var text: TextView

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val root = ComponentChatTypingBinding.inflate(inflater, parent, false).root as ViewGroup
        text = TextView(inflater.context)
        root.addView(text)
        return root
    }

    override fun onInitializeLayout(view: View) {}

    // The line lies on the chat's dark (grey_1) background in the classic palette.
    override fun onRenderLayout() {
        text.setTextColor(viewContext.getColor(R.color.white ifDarkLight R.color.text_primary))
    }

    override fun onPopulateView() {
        val names = model.typingMembers.map { it.firstName }
        // Chosen by count. None gives an empty line, and one fills chat_typing_one with that name.
        // More join all names with ", " into chat_typing_many, so members named A and B give that
        // string with "A, B".
        text.text = when (names.size) {
            0 -> ""
            1 -> resolveString(R.string.chat_typing_one, names[0])
            else -> resolveString(R.string.chat_typing_many, names.joinToString(", "))
        }
    }
}
