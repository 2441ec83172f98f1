/*
 * Builds one event row in code as a vertical stack of four text views, then fills them from the
 * model's event card each time it is populated. The text views exist only after onCreateView, so
 * initializing and populating must come after it. The "more" line is shown only while the model
 * holds a handler for it.
 */
package com.syrino.android.features.events.components.eventlistcard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.listeners2.MultiClickListener
import com.syrino.android.R
import java.text.DateFormat

/** One event in a list: its title, when and where it takes place, and a "more" button. */
class EventListCardComponent(model: EventListCardModel) :
    com.syrino.android.ui.components.todo.base.BaseComponent<EventListCardComponent, EventListCardModel>(model) {

    /**
     * These are assigned in onCreateView; reading one before that throws.
     */
    private lateinit var title: TextView
    private lateinit var time: TextView
    private lateinit var place: TextView
    private lateinit var more: TextView

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val context = inflater.context
        title = TextView(context)
        time = TextView(context)
        place = TextView(context)
        more = TextView(context).apply { setText(R.string.fix12_more) }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(title)
            addView(time)
            addView(place)
            addView(more)
        }
    }

    override fun onInitializeLayout(view: View) {
        more.setOnClickListener(MultiClickListener(this, 14))
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        val event = model.card.getEvent()
        title.text = event.title
        // The date uses the medium style and the time the short style, both in the device's
        // default locale.
        time.text = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(event.eventStart)
        place.text = event.location
        // A location that is empty or only spaces removes the line entirely, so no blank gap is
        // left in the card.
        place.visibility = if (event.location.isBlank()) View.GONE else View.VISIBLE
        more.visibility = if (model.onMoreMenuClick != null) View.VISIBLE else View.GONE
    }
}
