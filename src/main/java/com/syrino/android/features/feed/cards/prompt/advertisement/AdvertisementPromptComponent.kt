/*
 * Builds a promotion card in code: a vertical layout holding one text view, which shows message
 * and redraws whenever message changes. A touch listener stops the feed host from taking touches
 * from DOWN until UP or CANCEL.
 */
package com.syrino.android.features.feed.cards.prompt.advertisement

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.features.feed.cards.CardComponentModel
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A promotion card in a feed: its text; a tap runs the model's handler. While the member swipes
 * it sideways the feed stops taking the touches.
 */
class AdvertisementPromptComponent(model: CardComponentModel) : BaseComponent<AdvertisementPromptComponent, CardComponentModel>(model) {

    private lateinit var text: TextView

    /** The text shown. */
    var message: String = ""
        set(value) {
            field = value
            // The card redraws at once, so the view follows every assignment.
            populateView()
        }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            // The text view is kept in a field so onPopulateView can write message into it.
            text = TextView(context)
            addView(text)
        }

    override fun onInitializeLayout(view: View) {
        // MOVE events change nothing, so the host stays blocked until the gesture ends; returning
        // false leaves the touch unconsumed.
        view.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                model.feedHost.toggleHostScrollIntercept(false)
            }
            if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
                model.feedHost.toggleHostScrollIntercept(true)
            }
            false
        }
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        text.text = message
    }
}
