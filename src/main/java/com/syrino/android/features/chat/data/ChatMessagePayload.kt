package com.syrino.android.features.chat.data

import com.syrino.android.data.json.chat.ChatMessageData
import java.io.Serializable

/** A message that reached a chat: [isNewMessage] is true for one just sent or received live. */
class ChatMessagePayload(val isNewMessage: Boolean, val messageData: ChatMessageData) : Serializable
