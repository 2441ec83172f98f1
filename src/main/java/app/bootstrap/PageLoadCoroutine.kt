/*
 * Loads the next conversation page and reports the outcome through either the success or the
 * failure callback.
 */
package app.bootstrap

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.features.chat.data.Conversations

suspend fun PageLoadCoroutine(success: MNAction, failure: MNConsumer<Any?>) {
    // NoOp is treated like Success, so only an Error result reaches failure.
    when (val result = Conversations.fetchNext()) {
        is PageLoadResult.Success -> success.run()
        is PageLoadResult.Error -> failure.accept(result.error)
        is PageLoadResult.NoOp -> success.run()
    }
}
