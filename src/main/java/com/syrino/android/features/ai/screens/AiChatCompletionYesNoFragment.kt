package com.syrino.android.features.ai.screens

import app.dispatch4.CallbackDispatcher
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.ai.json.response.AiChatBooleanData

/** Tries a yes-or-no completion of the AI assistant. */
class AiChatCompletionYesNoFragment : BaseAiChatCompletionFragment() {

    override val titleRes: Int get() = R.string.ai_chat_completion_yes_no

    override fun sendHandler(): MNConsumer<Any?> = CallbackDispatcher(this, 4)

    /** Asks whether [userPrompt] holds, under [systemPrompt]. */
    suspend fun requestChatCompletionYesNo(systemPrompt: String, userPrompt: String) {
        complete("boolean", mapOf("system_prompt" to systemPrompt, "user_prompt" to userPrompt),
            AiChatBooleanData::class.java) { if (it.response) resolveString(R.string.yes) else resolveString(R.string.no) }
    }
}
