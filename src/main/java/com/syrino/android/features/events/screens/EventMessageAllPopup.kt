package com.syrino.android.features.events.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.ui.dialogs.MBDialog
import com.syrino.android.ui.utils.DialogUtil

/**
 * Writes one message to the members who answered an event ([card]), all of them or those of one
 * answer ([response]). Made for a deletion ([createForDelete]), sending (or skipping) the message
 * deletes the event afterwards.
 */
class EventMessageAllPopup : MBDialog() {

    lateinit var card: EventCard
        private set

    /** The event is deleted once the message went out (or was skipped). */
    var isForDelete: Boolean = false
        private set

    /** Only this occurrence of a repeating event is deleted. */
    var isSingleOccurrence: Boolean = false
        private set

    /** True while the member picks the space the message is about. */
    var isPickingSpace: Boolean = false

    /** The space picked for the message; the event's own space when null. */
    var selectedSpace: OwnableSpace? = null

    /** Whose answers get the message. */
    var response: RsvpResponse = RsvpResponse.NONE
        private set

    private var messageInput: EditText? = null
    private var sendButton: Button? = null
    private var heading: TextView? = null

    /** The message typed so far. */
    val messageText: String get() = messageInput?.text?.toString().orEmpty()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        heading = TextView(context)
        messageInput = EditText(context).apply {
            setHint(R.string.fix12_message_all_hint)
            addTextChangedListener(object : android.text.TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                override fun afterTextChanged(s: android.text.Editable?) = onMessageTextChanged()
            })
        }
        sendButton = Button(context).apply { setOnClickListener { send() } }
        val skip = Button(context).apply {
            setText(if (isForDelete) R.string.fix12_delete_without_message else R.string.fix12_cancel)
            setOnClickListener { if (isForDelete) deleteEvent() else dismiss() }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(heading)
            addView(messageInput)
            addView(sendButton)
            addView(skip)
        }.also { if (::card.isInitialized) showMessageAll(response, false) else dismiss() }
    }

    /** Shows the message form for the members who answered [response] ([focus]: the input takes focus). */
    fun showMessageAll(response: RsvpResponse, focus: Boolean) {
        this.response = response
        heading?.text = getString(R.string.fix12_message_all_title, card.getEvent().title)
        sendButton?.setText(if (isForDelete) R.string.fix12_send_and_delete else R.string.fix12_send)
        if (focus) messageInput?.requestFocus()
        onMessageTextChanged()
    }

    /** The message changed: sending needs some text. */
    fun onMessageTextChanged() {
        sendButton?.isEnabled = messageText.isNotBlank()
    }

    private fun send() {
        if (messageText.isBlank()) return
        sendButton?.isEnabled = false
        NetworkPresenter.messageEventAttendees(this, card.getEvent().id, response.status, messageText.trim(),
            MNAction { if (isForDelete) deleteEvent() else dismiss() },
            MNConsumer { error ->
                onMessageTextChanged()
                DialogUtil.showError(error)
            })
    }

    private fun deleteEvent() {
        NetworkPresenter.deletePost(this, card.postId, MNAction { dismiss() }, MNConsumer { DialogUtil.showError(it) })
    }

    companion object {
        /** The popup shown before event [card] is deleted ([single]: only the shown occurrence). */
        @JvmStatic
        @JvmOverloads
        fun createForDelete(card: EventCard, single: Boolean = false): EventMessageAllPopup = EventMessageAllPopup().apply {
            this.card = card
            isForDelete = true
            isSingleOccurrence = single
        }

        /** The popup that messages the members who answered [response] to [card]. */
        @JvmStatic
        fun create(card: EventCard, response: RsvpResponse): EventMessageAllPopup = EventMessageAllPopup().apply {
            this.card = card
            this.response = response
        }
    }
}
