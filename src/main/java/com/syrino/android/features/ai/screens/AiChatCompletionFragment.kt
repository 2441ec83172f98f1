package com.syrino.android.features.ai.screens

import app.dispatch4.CallbackDispatcher
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.ai.json.response.AiChatTextData

/** Tries a text completion of the AI assistant, with an optional token limit. */
class AiChatCompletionFragment : BaseAiChatCompletionFragment() {

    val tokenCountInputModel: EditModel = EditModel().setHintText(MNString.fromStringRes(R.string.ai_token_count))

    override val titleRes: Int get() = R.string.ai_chat_completion

    override fun extraFields(): List<EditModel> = listOf(tokenCountInputModel)

    override fun sendHandler(): MNConsumer<Any?> = CallbackDispatcher(this, 2)

    /** Asks for a text answer to [userPrompt] under [systemPrompt], at most [tokenCount] tokens when given. */
    suspend fun requestChatCompletion(systemPrompt: String, userPrompt: String, tokenCount: Int?) {
        complete("text", mapOf("system_prompt" to systemPrompt, "user_prompt" to userPrompt, "max_tokens" to tokenCount),
            AiChatTextData::class.java) { it.text }
    }
}
