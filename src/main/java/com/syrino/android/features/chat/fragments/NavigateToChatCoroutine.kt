/*
 * Suspends while it sends a NavigateToChat command for the item's conversation on the fragment's
 * navigation bus, so it must be called from a coroutine.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.navigation.commands.NavigateToChat
import com.syrino.android.extensions.navigationBus
import com.syrino.android.features.chat.component.ConversationListItemModel

class NavigateToChatCoroutine (
    private val fragment: LegacyConversationListFragment,
    private val conversationItem: ConversationListItemModel
)
{
    suspend fun run() =
        fragment.navigationBus.send(NavigateToChat(conversationItem.conversation))
}
