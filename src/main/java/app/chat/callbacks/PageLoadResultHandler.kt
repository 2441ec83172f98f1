/*
 * Routes a PageLoadResult to one of two consumers. NoOp and Success both pass the conversation to
 * onSuccess, and Error passes its error to onError. A value that is not a PageLoadResult throws on
 * the cast.
 */
package app.chat.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.features.chat.data.Conversation
import kotlin.Unit
import kotlin.jvm.functions.Function1

class PageLoadResultHandler(
    val onSuccess: MNConsumer<Any?>,
    val conversation: Conversation,
    val onError: MNConsumer<Any?>,
    val type: Int
) : Function1<Any?, Unit> {
    override fun invoke(obj: Any?) {
        when(obj as PageLoadResult) {
            is PageLoadResult.NoOp -> {
                onSuccess.accept(conversation)
            }
            is PageLoadResult.Error -> onError.accept((obj as PageLoadResult.Error).error)
            is PageLoadResult.Success -> onSuccess.accept(conversation)
        }
    }
}
