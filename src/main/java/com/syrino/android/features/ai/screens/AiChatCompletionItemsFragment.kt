package com.syrino.android.features.ai.screens

import app.dispatch4.CallbackDispatcher
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.ai.json.response.AiChatArrayData

/** Tries a list completion of the AI assistant: a number of items, with an optional token limit. */
class AiChatCompletionItemsFragment : BaseAiChatCompletionFragment() {

    val itemCountInputModel: EditModel = EditModel().setHintText(MNString.fromStringRes(R.string.ai_item_count))
    val tokenCountInputModel: EditModel = EditModel().setHintText(MNString.fromStringRes(R.string.ai_token_count))

    override val titleRes: Int get() = R.string.ai_chat_completion_items

    override fun extraFields(): List<EditModel> = listOf(itemCountInputModel, tokenCountInputModel)

    override fun sendHandler(): MNConsumer<Any?> = CallbackDispatcher(this, 3)

    /** Asks for [itemCount] items answering [userPrompt] under [systemPrompt]; one line each. */
    suspend fun requestChatCompletionItems(systemPrompt: String, userPrompt: String, itemCount: Int, tokenCount: Int?) {
        complete("items", mapOf("system_prompt" to systemPrompt, "user_prompt" to userPrompt, "item_count" to itemCount, "max_tokens" to tokenCount),
            AiChatArrayData::class.java) { answer -> answer.items.joinToString("\n") { "• " + it.text } }
    }
}
