/*
 * Shows a fixed, padded "Start a new chat" label. Everything is set once when the view is created,
 * so the layout, render and populate steps do nothing.
 */
package com.syrino.android.features.chat.component.start

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseComponent

/** A "Start a new chat" row. */
class StartNewChatComponent(model: StartNewChatModel) :
    BaseComponent<StartNewChatComponent, StartNewChatModel>(model) {

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View =
        TextView(inflater.context).apply {
            setText(R.string.chat_start_new)
            // Converts 12 dp to pixels by the screen density, so density 3.0 gives 36 px; toInt
            // truncates any fraction.
            val pad = (12 * resources.displayMetrics.density).toInt()
            setPadding(pad, pad, pad, pad)
        }

    override fun onInitializeLayout(view: View) {}

    override fun onRenderLayout() {}

    override fun onPopulateView() {}
}
