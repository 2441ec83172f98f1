package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.json.chat.TypingEventData
import com.syrino.android.features.chat.component.ConversationListItemModel
import com.syrino.android.features.chat.component.detail.ChatTypingModel
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.Conversations
import java.io.Serializable
import kotlinx.coroutines.CoroutineScope

/** Runs [action] whichever way it is called (as an action, or as a consumer of any result). */
class ActionCallback(private val kind: Int, private val action: MNAction?) : MNAction, MNConsumer<Any?>, Serializable {
    override fun runThrows() {
        MNCallback.safeInvoke(action)
    }

    override fun acceptThrows(value: Any?) = runThrows()
}

/** An action of an open conversation screen, picked by [kind]: 0 refreshes it, 1 scrolls to the newest message. */
class ChatFragmentAction(private val fragment: BaseConversationDetailFragment, private val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            0 -> fragment.refresh()
            else -> fragment.scrollListToEnd()
        }
    }
}

/**
 * What follows a change to a conversation ([target]), by [kind]: 7 leaves the conversation screen
 * [target] once its chat is archived; any other kind tells the chat list the chat changed.
 */
class ConversationCallback(private val target: Any?, private val kind: Int) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        when (kind) {
            7 -> if (value !is com.syrino.android.app.network.CommandError) FragmentNavigator.handleBackPressed()
            else -> Conversations.forceUpdate()
        }
    }
}

/** The more menu's result ("BLOCK", "MUTE" or "ARCHIVE") for the open legacy conversation; a blocked member's chat is left. */
class ConversationMoreMenuCallback(private val fragment: LegacyBaseConversationDetailFragment) : MNConsumer<String>, Serializable {
    override fun acceptThrows(option: String) {
        when (option) {
            "BLOCK" -> FragmentNavigator.handleBackPressed()
            "MUTE" -> fragment.conversation.toggleMute(fragment, null)
            "ARCHIVE" -> fragment.conversation.archive(fragment, ConversationCallback(fragment, 7))
        }
    }
}

/**
 * The "mute or archive" choice offered before opening a chat with blocked members: archives the
 * chat, muting it first when [mute] is true. [kind] names the caller (0 legacy, 2 Compose screen).
 */
class MuteArchiveAction(private val conversation: Conversation, private val mute: Boolean, private val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        val handler = FragmentNavigator.getSubscriptionHandler()
        if (mute && !conversation.isMuted) conversation.toggleMute(handler, null)
        conversation.archive(handler, null)
    }
}

/** Drops a typing member from [model] when their event is too old (no "stopped typing" came). */
class TypingEventTimeout(private val model: ChatTypingModel, private val event: TypingEventData, private val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        model.removeTypingUser(event)
        model.setVisible(model.anyUsersTyping)
    }
}

/** Opens the chat of a tapped chat list row. */
class ConversationListItemJob(
    private val fragment: LegacyConversationListFragment,
    private val model: ConversationListItemModel,
    @Suppress("unused") private val continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        NavigateToChatCoroutine(fragment, model).run()
    }
}

/** Loads the existing conversation [data] names and opens it (member picker). */
class ConversationMemberJob(
    private val fragment: ConversationMemberFragment,
    private val data: ConversationData,
    @Suppress("unused") private val continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fetchConversation(fragment, data)
    }
}

/** Reloads [conversation]'s newest messages for [fragment]; unless [singleCommand], then scrolls it to the end. */
class ConversationRefreshCoroutine(
    private val conversation: Conversation,
    private val fragment: BaseConversationDetailFragment,
    @Suppress("unused") private val continuation: Any?,
    private val singleCommand: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        conversation.reload()
        if (!singleCommand) fragment.scrollListToEnd()
    }
}

/** Refreshes the space of the Compose space chat, so membership and join data are current. */
class SolmeBexConversationCoroutine(
    private val fragment: SolmeBexConversationDetailFragment,
    @Suppress("unused") private val continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.space.fetch()
        fragment.onSpaceMembershipChanged()
    }
}

/** Refreshes the space of the legacy space chat, so membership and join data are current. */
class SolmeBexConversationDetailJob(
    private val fragment: LegacySolmeBexConversationDetailFragment,
    @Suppress("unused") private val continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.space.fetch()
        fragment.onSpaceMembershipChanged()
    }
}
