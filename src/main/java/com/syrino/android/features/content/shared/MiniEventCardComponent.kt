/*
 * Builds the card in code as a full-width vertical column with the date above the title, and sends
 * a tap on the whole card to performClick. onRenderLayout sets both text colours from the dark or
 * light theme and dims a selected card. onPopulateView fills the date and title from the model's
 * event. checkItem marks the model selected, then redraws the card.
 */
package com.syrino.android.features.content.shared

import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.data.models.Event
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.todo.base.BaseComponent

/** A small card of an event: its start date and title; a tap runs the model's click handler. */
class MiniEventCardComponent(model: MiniEventCardModel) :
    BaseComponent<MiniEventCardComponent, MiniEventCardModel>(model) {

    /**
     * These are set only in onCreateView, so render and populate must not run before the view is
     * created.
     */
    private lateinit var dateText: TextView
    private lateinit var titleText: TextView

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val context = inflater.context
        dateText = TextView(context)
        titleText = TextView(context)
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(dateText)
            addView(titleText)
        }
    }

    override fun onInitializeLayout(view: View) {
        view.setOnClickListener { performClick() }
    }

    override fun onRenderLayout() {
        val color = resolveColor(ifDarkLight(R.color.white, R.color.black))
        dateText.setTextColor(color)
        titleText.setTextColor(color)
        // A selected card (see checkItem) is drawn at half opacity; every other card is fully
        // opaque.
        rootView.alpha = if (model.isSelected) 0.5f else 1f
    }

    override fun onPopulateView() {
        val event = model.event
        // If formatting the start date throws, the date line is left empty and the title still
        // shows.
        dateText.text = runCatching { DateFormat.getMediumDateFormat(viewContext).format(event.eventStart) }.getOrDefault("")
        titleText.text = event.title
    }

    /** Marks the card done (a checklist item that was opened). */
    fun checkItem(): MiniEventCardComponent {
        // The card is redrawn after the model is marked, so the new selected state reaches
        // onRenderLayout's alpha.
        model.markSelected(true)
        return renderAndPopulate()
    }

    companion object {
        @JvmStatic
        fun create(event: Event): MiniEventCardComponent = MiniEventCardComponent(MiniEventCardModel(event))
    }
}
