/*
 * A confirmation dialog built in code, with a question naming the event and "Continue" and
 * "Cancel" buttons. Continue closes this dialog and opens the message popup in its delete mode,
 * which carries out the deletion. Use create so the event is set before the view is built.
 */
package com.syrino.android.features.events.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.syrino.android.R
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.ui.dialogs.MBDialog

/** Asks before an event ([event]) is deleted; "Continue" goes on to the [EventMessageAllPopup]. */
class EventDeletePopup : MBDialog() {

    /** The event to delete. */
    val event: MutableState<EventCard?> = mutableStateOf(null)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // The title is read once, when the view is built. With no event set, the question
            // shows an empty name.
            addView(TextView(context).apply { text = getString(R.string.fix12_delete_event_question, event.value?.getEvent()?.title.orEmpty()) })
            addView(Button(context).apply {
                setText(R.string.fix12_continue)
                setOnClickListener {
                    // With no event set, the tap does nothing and the dialog stays open.
                    val card = event.value ?: return@setOnClickListener
                    dismiss()
                    // The single-occurrence flag keeps its default of false here, so the message
                    // popup treats this as deleting the whole event.
                    EventMessageAllPopup.createForDelete(card).show()
                }
            })
            addView(Button(context).apply {
                setText(R.string.fix12_cancel)
                setOnClickListener { dismiss() }
            })
        }
    }

    companion object {
        @JvmStatic
        fun create(card: EventCard): EventDeletePopup = EventDeletePopup().apply { event.value = card }
    }
}
