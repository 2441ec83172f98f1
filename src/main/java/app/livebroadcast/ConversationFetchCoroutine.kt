/*
 * Looks up the conversation for the fragment's live space, passing Conversations.getOrFetch a
 * SwitchConsumer that wraps the fragment and fetchCallback with kind 23, plus the given callback.
 */
package app.livebroadcast

import app.callbacks.SwitchConsumer
import app.handlers2.SwitchedAction
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment

suspend fun fetchConversation(
    fragment: LiveBroadcastFragment,
    context: LiveBroadcastCallback,
    fetchCallback: SwitchedAction,
) {
    val liveSpaceId = fragment.liveBroadcast.liveSpace.id
    val failure = SwitchConsumer(fragment, fetchCallback, 23)
    Conversations.getOrFetch(fragment, liveSpaceId, null, failure, context)
}
