/*
 * Draws the empty conversation list as a two-line ChatRowView. The fixed title and action text are
 * set once in onInitializeLayout, and each onPopulateView then shows or hides the action line by
 * the model's enabled flag.
 */
package com.syrino.android.features.chat.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseComponent

/** "No conversations yet", with "Start a new chat" while the model is enabled. */
class ConversationsListEmptyComponent(model: ConversationsListEmptyModel) :
    BaseComponent<ConversationsListEmptyComponent, ConversationsListEmptyModel>(model) {

    private lateinit var row: ChatRowView

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View =
        ChatRowView(inflater.context, 2).also { row = it }

    /**
     * The row is lateinit and set only in onCreateView, so this must run after it.
     */
    override fun onInitializeLayout(view: View) {
        row.texts[0].setText(R.string.chat_empty_title)
        row.texts[1].setText(R.string.chat_start_new)
        // Tapping the action line calls model.signalClick(). While the line is GONE it can't be
        // tapped.
        row.texts[1].setOnClickListener { model.signalClick() }
    }

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        row.texts[1].visibility = if (model.isEnabled) View.VISIBLE else View.GONE
    }
}
