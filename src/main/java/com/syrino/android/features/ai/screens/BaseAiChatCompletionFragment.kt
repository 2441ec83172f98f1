package com.syrino.android.features.ai.screens

import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import kotlinx.coroutines.CoroutineScope

/**
 * Base of the screens that try the network's AI assistant: a system prompt and a user prompt, the
 * fields a subclass adds, a Send button (its click handler from [sendHandler]) and the answer
 * below.
 */
abstract class BaseAiChatCompletionFragment : FullComponentFragment() {

    val systemPromptModel: EditModel = EditModel().setHintText(MNString.fromStringRes(R.string.ai_system_prompt))
    val userInputModel: EditModel = EditModel().setHintText(MNString.fromStringRes(R.string.ai_user_prompt))

    /** Where the requests run (the screen's lifecycle). */
    val scope: CoroutineScope get() = lifecycleScope

    private val answerModel = TextModel()
    private val sendButton = LegacyButtonComponent(LegacyButtonModel().setTitle(R.string.ai_send))

    /** The screen's title. */
    abstract val titleRes: Int

    /** The click handler of Send (a CallbackDispatcher of app.dispatch4). */
    abstract fun sendHandler(): MNConsumer<Any?>

    /** The extra fields of the screen, added under the prompts. */
    open fun extraFields(): List<EditModel> = emptyList()

    override fun isPopupNavigation(): Boolean = true

    override fun onSetupComponents() {
        super.onSetupComponents()
        TitleComponent(TitleModel.createFor(this).apply {
            setTitle(titleRes)
            setPrimaryLeftAsBack()
        }).attachToFragment(this)
        (listOf(systemPromptModel, userInputModel) + extraFields()).forEach { addBodyComponent(EditComponent(it)) }
        sendButton.model.setOnClickHandler(sendHandler())
        addBodyComponent(sendButton).withDefaultHorizontalMargins()
        answerModel.setStyle(TextStyle.TEXT_STYLE_3_REGULAR)
        addBodyComponent(TextComponent(answerModel)).withDefaultHorizontalMargins().withTopMarginRes(R.dimen.pixel_16dp)
        withBodyMarginsRes(R.dimen.pixel_16dp)
    }

    /**
     * Sends [body] as a [kind] completion and shows what [render] makes of the answer (or the
     * error). Send is busy meanwhile.
     */
    protected suspend fun <T> complete(kind: String, body: Map<String, Any?>, type: Class<T>, render: (T) -> String) {
        sendButton.model.markBusy()
        showAnswer("")
        val answer = NetworkPresenter.requestAiChatCompletion(Network.current().id, kind, body, type,
            MNConsumer { error -> showAnswer(error.message.orEmpty()) })
        sendButton.model.markIdle()
        if (answer != null) showAnswer(render(answer))
    }

    private fun showAnswer(text: String) {
        answerModel.setText(text)
        answerModel.markDirty()
    }
}
