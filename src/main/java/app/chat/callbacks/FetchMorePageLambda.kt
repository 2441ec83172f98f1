/*
 * Suspend block that hands whatever the conversations next-page fetch returns to the stored
 * callback.
 */
package app.chat.callbacks

import com.syrino.android.features.chat.data.Conversations

import kotlinx.coroutines.CoroutineScope

class FetchMorePageLambda(val callback: (Any?) -> Unit) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
        callback(Conversations.nextPageLoadStrategy.fetchMore())
  }
}
