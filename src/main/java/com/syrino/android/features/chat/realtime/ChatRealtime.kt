package com.syrino.android.features.chat.realtime

import android.os.Handler
import android.os.Looper
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.chat.ChatRemovedData
import com.syrino.android.data.json.chat.TypingEventData
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.data.ChatMessagePayload
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.Conversations
import timber.log.Timber

/**
 * The chat's realtime client: a stand-in for the Pusher channel the app would listen on, started
 * with the main screen (and by a chat screen that listens). It reads
 * the signed-in member's event feed from the server (`realtime/chat_events`) every [POLL_MS] while
 * started, and hands each new message, typing or removal event to the conversation it belongs to.
 * The first read only learns where the feed stands, so past events are not replayed.
 */
object ChatRealtime {
    const val POLL_MS = 1000L

    private val handler by lazy { Handler(Looper.getMainLooper()) }
    private var lastSeq = -1L
    private var started = false
    private var polling = false

    private val tick = object : Runnable {
        override fun run() {
            if (!started) return
            poll()
            handler.postDelayed(this, POLL_MS)
        }
    }

    /** Starts listening (again); does nothing while already started. */
    @JvmStatic
    fun start() {
        if (started) return
        started = true
        handler.post(tick)
    }

    /** Stops listening; a later [start] resumes after the last event seen. */
    @JvmStatic
    fun stop() {
        started = false
        handler.removeCallbacks(tick)
    }

    /** Forgets where the feed stood and any read still awaited (on sign-out). */
    @JvmStatic
    fun reset() {
        stop()
        lastSeq = -1L
        polling = false
    }

    /** Reads the events after the last one seen and dispatches them. */
    @JvmStatic
    fun poll() {
        if (polling) return
        polling = true
        NetworkPresenter.getChatEvents(null, lastSeq.coerceAtLeast(0L), MNConsumer { page ->
            polling = false
            val events = page.items
            val priming = lastSeq < 0
            lastSeq = maxOf(lastSeq, events.maxOfOrNull { it.seq } ?: 0L)
            if (!priming) events.sortedBy { it.seq }.forEach { dispatch(it) }
        }, MNConsumer { error ->
            polling = false
            Timber.w("Chat events could not be read: %s", error.message)
        })
    }

    /** Hands [event] to its conversation; a message for a chat not loaded yet loads that chat into the list. */
    @JvmStatic
    fun dispatch(event: ChatEventData) {
        val conversation = Conversations.findConversation(event.conversationId)
        when (event.type) {
            ChatEventData.TYPE_MESSAGE -> {
                val message = event.message ?: return
                if (conversation != null) {
                    Conversation.onMessagePayload(conversation, ChatMessagePayload(true, message))
                    // As for a chat fetched new (CommentThreadEntry 27): the main screen's chat tab tells of it.
                    if (message.user.id != User.current().id && FragmentNavigator.isMainFragmentShowing()) {
                        FragmentNavigator.getMainFragment()?.handleShowChatToast(conversation)
                    }
                } else {
                    Conversations.fetchAndAdd(event.conversationId)
                }
            }
            ChatEventData.TYPE_TYPING -> {
                val user = event.user ?: return
                if (conversation == null || user.id == User.current().id) return
                Conversation.onTypingEvent(conversation, TypingEventData().apply {
                    conversationId = event.conversationId
                    this.user = user
                    isTyping = true
                })
            }
            ChatEventData.TYPE_REMOVED -> {
                if (conversation == null) return
                Conversation.onMessageRemoved(conversation, ChatRemovedData().apply {
                    conversationId = event.conversationId
                    messageId = event.messageId
                })
            }
        }
    }
}
