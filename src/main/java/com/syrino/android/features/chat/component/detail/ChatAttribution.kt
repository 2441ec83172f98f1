/*
 * Holds two small chat-list rows, each a model plus a component. The component inflates a
 * binding's root, adds a plain TextView to it and fills that text from the model in
 * onPopulateView. ChatAttributionComponent shows the member's fullName and sets a click listener
 * on it once in onInitializeLayout. ChatSeparatorComponent shows the model's title. Both
 * components default to a fresh model. Their lateinit text views are set only in onCreateView, so
 * populating before the view exists throws.
 */
package com.syrino.android.features.chat.component.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.MemberData
import com.syrino.android.databinding.ComponentChatAttributionBinding
import com.syrino.android.databinding.ComponentChatSeparatorBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** The sender line above a run of messages: who sent them; a tap opens their profile. */
class ChatAttributionModel : BaseComponentModel<ChatAttributionModel>() {
    /**
     * Defaults to a fresh MemberData rather than null, so onPopulateView reads fullName without a
     * null check.
     */
    var member: MemberData = MemberData()

    /** Receives the sender's id when the line is tapped. */
    var onUserProfileClickHandler: MNConsumer<Long>? = null
}

class ChatAttributionComponent(model: ChatAttributionModel = ChatAttributionModel()) :
    BaseComponent<ChatAttributionComponent, ChatAttributionModel>(model) {

    private lateinit var name: TextView

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val root = ComponentChatAttributionBinding.inflate(inflater, parent, false).root as ViewGroup
        name = TextView(inflater.context)
        root.addView(name)
        return root
    }

    override fun onInitializeLayout(view: View) {
        name.setOnClickListener(app.ui.listeners2.MultiClickListener(this, 11))
    }

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        name.text = model.member.fullName
    }
}

/** A date line between the messages of two days. */
class ChatSeparatorModel : BaseComponentModel<ChatSeparatorModel>() {
    /**
     * Empty by default, so an unset separator shows a blank line instead of failing.
     */
    var title: String = ""
}

class ChatSeparatorComponent(model: ChatSeparatorModel = ChatSeparatorModel()) :
    BaseComponent<ChatSeparatorComponent, ChatSeparatorModel>(model) {

    private lateinit var title: TextView

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val root = ComponentChatSeparatorBinding.inflate(inflater, parent, false).root as ViewGroup
        title = TextView(inflater.context)
        root.addView(title)
        return root
    }

    override fun onInitializeLayout(view: View) {}

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        title.text = model.title
    }
}
