package app.dispatch3

import com.google.gson.JsonObject
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.User
import com.syrino.android.features.aboutmegenerator.screens.AboutMeSuggestionFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.fragments.MBFragment
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

/**
 * The save of the About Me suggestion screen's answers, launched in the screen's lifecycleScope:
 * the answers typed in [fragment]'s edit components (by question tag) go to the About Me
 * assistant; its text becomes the member's pending introduction, the screen closes and hands the
 * interaction id to the screen that opened it. On a failure the error shows and [errorListener]
 * makes the button usable again. [continuation] is the coroutine slot, unused.
 */
@Suppress("UNUSED_PARAMETER")
fun SaveAnswersTask(
    fragment: AboutMeSuggestionFragment,
    errorListener: MNAction,
    continuation: Any?,
): suspend CoroutineScope.() -> Unit = {
    val answers = linkedMapOf<String, String>()
    for (component in fragment.editComponents) {
        val model = component.model
        (model.dataTag as? String)?.let { answers[it] = model.inputText.value }
    }
    val result = CompletableDeferred<Any>()
    NetworkPresenter.suggestAboutMe(
        fragment,
        Network.current().id,
        answers,
        MNConsumer<JsonObject> { result.complete(it) },
        MNConsumer<CommandError> { result.complete(it) },
    )
    when (val answer = result.await()) {
        is JsonObject -> {
            User.current().setIntroductionText(answer.get("text")?.asString.orEmpty())
            val interactionId = answer.get("ai_interaction_id")?.asLong ?: 0L
            FragmentNavigator.handleBackPressed()
            MBFragment.postResult(fragment.requestID, interactionId)
        }
        else -> {
            ToastUtil.showError(answer as CommandError)
            errorListener.run()
        }
    }
}
