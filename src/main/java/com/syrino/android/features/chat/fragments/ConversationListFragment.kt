package com.syrino.android.features.chat.fragments

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.extensions.addBodyComponent
import com.syrino.android.features.chat.compose.conversation.list.ConversationListItemComponent
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.ui.fragments.component.FullComponentFragment
import kotlinx.coroutines.launch

/**
 * The Compose chat list: a search field, then the member's chats (live space chats left out, space
 * chats only while SPACE_CHAT_IN_CONVERSATIONS_LIST is on) and a "start a new chat" row. Tapping a
 * chat opens it.
 */
class ConversationListFragment : FullComponentFragment() {

    val searchBar = SearchBarComponent(SearchBarModel())

    /** Same as [searchBar]. */
    val searchBarComponent: SearchBarComponent get() = searchBar

    /** While on, tapping a row picks it instead of opening it. */
    var isSelectionMode: Boolean = false
        private set

    override fun canBodyScroll(): Boolean = false

    override fun onSetupComponents() {
        searchBar.model.setOnNewSearchTermListener { applySearchTerm(searchBar.model.searchTerm) }
        addHeaderComponent(searchBar)
        addBodyComponent { ScreenContent() }
    }

    fun setSelectionMode(enabled: Boolean) {
        isSelectionMode = enabled
    }

    /** Filters the list by [term] and loads the first page for it. */
    fun applySearchTerm(term: String) {
        Conversations.setSearchTerm(term)
        Conversations.clear()
        lifecycleScope.launch { Conversations.fetchNext() }
    }

    /** Opens the member list for starting a chat, searching for [searchTerm]. */
    fun showMemberList(searchTerm: String) {
        ConversationMemberFragment.create(searchTerm, mode = ConversationMemberFragment.ConversationMemberListMode.MULTI_SELECT).show()
    }

    private fun shouldShow(conversation: Conversation): Boolean = when {
        conversation.isLiveSpaceChat -> false
        conversation.isSolmeBexAllMemberChat ->
            Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.SPACE_CHAT_IN_CONVERSATIONS_LIST)
        else -> true
    }

    /** The list itself; [onStartNewChat] runs when the "start a new chat" row is tapped. */
    @Composable
    fun ScreenContent(onStartNewChat: () -> Unit = { showMemberList(searchBar.model.searchTerm) }) {
        LaunchedEffect(Unit) { if (Conversations.items.isEmpty()) Conversations.fetchNext() }
        val shown = Conversations.items.filter { shouldShow(it) }
        LazyColumn(Modifier.fillMaxWidth()) {
            items(shown, key = { it.id }) { conversation ->
                ConversationListItemComponent(
                    conversation.title,
                    conversation.data.lastMessagePreview,
                    conversation.unreadCount,
                    onClick = { if (!isSelectionMode) conversation.launchDetail(this@ConversationListFragment) }
                )
            }
            item {
                Column(Modifier.fillMaxWidth().clickable(onClick = onStartNewChat).padding(12.dp)) {
                    Text(stringResource(if (shown.isEmpty()) R.string.chat_empty_title else R.string.chat_start_new))
                }
            }
        }
    }
}
