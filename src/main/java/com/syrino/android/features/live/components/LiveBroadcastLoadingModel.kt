package com.syrino.android.features.live.components

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * What the room shows while the host has not started transmitting: [messagesList] shown one after
 * another, round after round ([onMessagesRoundComplete] after each round), and, once
 * [finishLoading] is called, the end message for [endMessageMillis] before [onLoadingFinishes].
 */
class LiveBroadcastLoadingModel : BaseComponentModel<LiveBroadcastLoadingModel>() {
    var messagesList: List<String> = emptyList()
    var endMessage: String = ""
        private set
    var endMessageMillis: Long = 2000
    /** How long each message stays. */
    var messageMillis: Long = 3000
    var onLoadingFinishes: MNAction? = null
    var onMessagesRoundComplete: MNAction? = null
    /** The index in [messagesList] of the message shown. */
    var messageIndex: Int = 0
        private set
    /** True once [finishLoading] was called: the end message shows. */
    var isFinishing: Boolean = false
        private set

    fun setEndMessage(message: String): LiveBroadcastLoadingModel = apply { endMessage = message }

    /** The message to show now. */
    val currentMessage: String
        get() = if (isFinishing) endMessage else messagesList.getOrElse(messageIndex) { endMessage }

    /** Moves to the next message; after the last one a round is complete and it starts again. */
    fun nextMessage(): LiveBroadcastLoadingModel {
        if (isFinishing || messagesList.isEmpty()) return self()
        messageIndex++
        if (messageIndex >= messagesList.size) {
            messageIndex = 0
            MNCallback.safeInvoke(onMessagesRoundComplete)
        }
        return markDirty()
    }

    /** Shows the end message; the component then runs [onLoadingFinishes] after [endMessageMillis]. */
    fun finishLoading(): LiveBroadcastLoadingModel {
        isFinishing = true
        return markDirty()
    }
}
