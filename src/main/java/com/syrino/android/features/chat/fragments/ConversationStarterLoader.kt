/*
 * Fetches a conversation starter for the fragment's conversation. On success it enables the button
 * model and runs the action through runOnMainThreadSafely, and on error it puts the button back to
 * idle.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.button.ButtonModel

class ConversationStarterLoader(
    private val fragment: LegacyBaseConversationDetailFragment,
    private val model: ButtonModel,
    private val action: MNAction,
)
{
    suspend fun load() =
        fragment.conversation.fetchConversationStarter(
            onSuccess = {
                model.isEnabled = true
                action.runOnMainThreadSafely()
            },
            onError = {
                model.markIdle()
            }
        )
}
