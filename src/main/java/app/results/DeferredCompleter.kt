/*
 * Turns a request's outcome into the value of a CompletableDeferred<Any>, with the integer kind
 * fixed at construction choosing both the expected input type and the wrapper. Most kinds wrap a
 * CommandError in SimpleResult.Failure, or a payload in SimpleResult.Success, sometimes after
 * pulling out a field or building a domain object. Kinds 7 and 26 use PageLoadResult instead, so
 * whoever awaits the deferred must know the kind in order to cast the value. Because complete
 * keeps only the first value, a second call on the same instance leaves the earlier result in
 * place.
 */
package app.results

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.aboutmegenerator.data.AboutMeQuestions
import com.syrino.android.features.aboutmegenerator.json.response.AboutMeData
import com.syrino.android.features.aboutmegenerator.json.response.AboutMeQuestionsData
import com.syrino.android.features.ai.json.response.AiChatArrayData
import com.syrino.android.features.ai.json.response.AiChatBooleanData
import com.syrino.android.features.ai.json.response.AiChatTextData
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.textenhancement.json.response.TextEnhancementResponseData
import java.io.Serializable
import kotlinx.coroutines.CompletableDeferred
import timber.log.Timber

// Completes the deferred with the outcome of a request; kind selects how the result is converted.
class DeferredCompleter (
    private val deferred: CompletableDeferred<Any>,
    private val kind: Int,
) : MNConsumer<Any>, Serializable {

    /**
     * Every branch casts result before touching the deferred. A result of the wrong type therefore
     * throws ClassCastException and leaves the deferred incomplete.
     */
    override fun acceptThrows(result: Any) {
        // Kinds above 28 or below 0 reach the else branch, which always completes with a Failure
        // and so expects a CommandError.
        when (kind) {
            0 -> deferred.complete(SimpleResult.Success(result as ListData<*>))

            1 -> deferred.complete(SimpleResult.Failure(result as CommandError))

            2 -> deferred.complete(SimpleResult.Success(result as ListData<*>))

            3 -> deferred.complete(SimpleResult.Failure(result as CommandError))

            4 -> deferred.complete(SimpleResult.Success(result as ListData<*>))

            5 -> deferred.complete(SimpleResult.Failure(result as CommandError))

            6 -> deferred.complete(SimpleResult.Failure(result as CommandError))

            7 -> deferred.complete(PageLoadResult.Error(result as CommandError))

            // Kind 8 builds an AboutMeQuestions from the raw response before wrapping, so the
            // awaiter never sees AboutMeQuestionsData.
            8 -> deferred.complete(SimpleResult.Success(AboutMeQuestions.createFromData(result as AboutMeQuestionsData)))

            9 -> deferred.complete(SimpleResult.Failure(result as CommandError))

            10 -> deferred.complete(SimpleResult.Success(result as AboutMeData))

            11 -> deferred.complete(SimpleResult.Failure(result as CommandError))

            12 -> deferred.complete(SimpleResult.Success(result as ListData<*>))

            13 -> {
                val error = result as CommandError
                Timber.d("Failed to query for cheers: ${error.message}")
                deferred.complete(SimpleResult.Failure(error))
            }

            // Kinds 14, 18 and 22 unwrap a single field, either response or text. The awaiter gets
            // that plain value inside Success rather than the response object.
            14 -> deferred.complete(SimpleResult.Success((result as AiChatBooleanData).response))

            15 -> {
                val error = result as CommandError
                Timber.e("I'm sorry Android, I'm afraid I can't decide that: ${error.message}")
                deferred.complete(SimpleResult.Failure(error))
            }

            16 -> {
                // Each item is reduced to its text, so two items give a two-string list and an
                // empty items list gives an empty list.
                val stringList = (result as AiChatArrayData).items.map { it.text }
                deferred.complete(SimpleResult.Success(stringList))
            }

            17 -> {
                val error = result as CommandError
                Timber.e("I'm sorry Android, I'm afraid I can't do those: ${error.message}")
                deferred.complete(SimpleResult.Failure(error))
            }

            18 -> deferred.complete(SimpleResult.Success((result as AiChatTextData).text))

            19 -> {
                val error = result as CommandError
                Timber.e("I'm sorry Android, I'm afraid I can't do that: ${error.message}")
                deferred.complete(SimpleResult.Failure(error))
            }

            // Kind 20 passes items on as they are, while kind 24 copies them with toList, so the
            // awaiter of kind 24 holds its own list.
            20 -> deferred.complete(SimpleResult.Success((result as ListData<*>).items))

            21 -> deferred.complete(SimpleResult.Failure(result as CommandError))

            22 -> deferred.complete(SimpleResult.Success((result as TextEnhancementResponseData).text))

            23 -> deferred.complete(SimpleResult.Failure(result as CommandError))

            24 -> deferred.complete(SimpleResult.Success((result as ListData<*>).items.toList()))

            25 -> {
                val error = result as CommandError
                Timber.d("Failed to query for highlighted hashtags: ${error.message}")
                deferred.complete(SimpleResult.Failure(error))
            }

            26 -> {
                @Suppress("UNCHECKED_CAST")
                val listData = result as ListData<ConversationData>
                Timber.d("Fetched ${listData.items.size} Conversations...")
                // Conversations are stored before the deferred completes, so code resumed by the
                // await runs after they are added. Three items give PageLoadResult.Success(3,
                // true), and an empty page gives Success(0, false).
                Conversations.addConversations(*listData.items.toTypedArray())
                deferred.complete(PageLoadResult.Success(listData.items.size, listData.items.isNotEmpty()))
            }

            // Completion is handed to Conversations.completeWithError together with the deferred,
            // instead of being done here.
            27 -> Conversations.completeWithError(deferred, result as CommandError)

            28 -> deferred.complete(SimpleResult.Success(result as ListData<*>))

            else -> deferred.complete(SimpleResult.Failure(result as CommandError))
        }
    }
}
