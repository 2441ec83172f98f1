package com.syrino.android.features.chat.data

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.body.ChatMessageBody
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.json.chat.ChatRemovedData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.json.chat.TypingEventData
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.data.models.generic.ListIndexablePageableModel
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.chat.fragments.ConversationDetailLauncher
import com.syrino.android.features.chat.realtime.ChatRealtime
import com.syrino.android.features.chat.usecases.GetConversationStarterUseCaseImpl
import com.syrino.android.features.chat.usecases.GetMessagesUseCaseImpl
import com.syrino.android.features.content.shared.data.DraftChat
import com.syrino.android.features.content.shared.data.DraftRepository
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

/**
 * A chat the current member takes part in (a pair, group, space or live space chat, or a thread),
 * read from the [data] it wraps, and the list of its messages. Each message is itself held as a
 * Conversation of type thread whose [messageData] is the message (its replies are that thread), so
 * the screens open a message's thread with the item they were given. Messages are kept in the
 * order sent; [nextPageLoadStrategy] loads newer ones (the latest page first),
 * [previousPageLoadStrategy] older ones. Realtime events reach it through the static handlers.
 */
class Conversation private constructor(
    data: ConversationData,
    private val getMessages: GetMessagesUseCaseImpl?,
    private val getConversationStarter: GetConversationStarterUseCaseImpl?,
    /** The message this item stands for; an empty message for a chat. */
    messageData: ChatMessageData = ChatMessageData()
) : ListIndexablePageableModel<Conversation>(), Serializable {

    var data: ConversationData = data
        private set

    var messageData: ChatMessageData = messageData
        private set

    /** Where a deep link asks the screen to scroll (or which thread to open). */
    var goToMessageData: GoToMessageData = GoToMessageData(null, null)

    /** True while the chat's screen is resumed (new messages then count as read). */
    @Transient
    var isConversationActive: Boolean = false

    /** True after the realtime feed dropped; the screen then reloads on resume. */
    @Transient
    var wasDisconnected: Boolean = false

    /** Runs for each message that reaches this chat; setting one starts the realtime feed. */
    @Transient
    var messageEventListener: ((ChatMessagePayload) -> Unit)? = null
        set(value) {
            field = value
            if (value != null) ChatRealtime.start()
        }

    @Transient
    var typingEventListener: ((TypingEventData) -> Unit)? = null

    // region typing
    /** Tells the chat's other members that the signed-in member is typing; [isTyping] false sends nothing. */
    fun signalTyping(isTyping: Boolean) {
        if (isTyping) NetworkPresenter.sendTypingEvent(null, if (isThread) data.rootConversationId else id, null, null)
    }
    // endregion

    @Transient
    var onReconnectedListener: (() -> Unit)? = null

    // region values read from data

    val id: Long get() = data.id
    val title: String
        get() = data.title.ifBlank { pairedMembers.joinToString(", ") { it.firstName.ifBlank { it.fullName } } }

    /** The kind of chat, as the navigation reads it. */
    val type: ConversationType?
        get() = when (data.type) {
            TYPE_PAIR -> ConversationType.PRIVATE
            TYPE_GROUP -> ConversationType.GROUP
            TYPE_SPACE -> ConversationType.FLEX_SPACE
            "" -> null
            else -> ConversationType.UNKNOWN
        }

    /** The server's name of the kind ("pair", "group", "space", "live_space", "thread"). */
    val typeName: String get() = data.type
    val memberCount: Int get() = if (data.memberCount > 0) data.memberCount else data.members.size
    val unreadCount: Int get() = data.unreadCount

    @get:JvmName("isMutedValue")
    val isMuted: Boolean get() = data.isMuted
    fun isMuted(): Boolean = isMuted

    val hasBlockedMembers: Boolean get() = data.hasBlockedMembers || pairedMembers.any { User.current().hasBlacklistedMember(it.id) }
    val areThreadsEnabled: Boolean get() = data.threadsEnabled && !isThread

    @get:JvmName("isSingleUserValue")
    val isSingleUser: Boolean get() = data.type == TYPE_PAIR
    fun isSingleUser(): Boolean = isSingleUser

    @get:JvmName("isPrivateChatValue")
    val isPrivateChat: Boolean get() = isSingleUser || isGroupChat
    fun isPrivateChat(): Boolean = isPrivateChat

    @get:JvmName("isGroupChatValue")
    val isGroupChat: Boolean get() = data.type == TYPE_GROUP
    fun isGroupChat(): Boolean = isGroupChat

    @get:JvmName("isMultiUserValue")
    val isMultiUser: Boolean get() = !isSingleUser && !isThread
    fun isMultiUser(): Boolean = isMultiUser

    @get:JvmName("isThreadValue")
    val isThread: Boolean get() = data.type == TYPE_THREAD
    fun isThread(): Boolean = isThread

    @get:JvmName("isLiveSpaceChatValue")
    val isLiveSpaceChat: Boolean get() = data.type == TYPE_LIVE_SPACE
    fun isLiveSpaceChat(): Boolean = isLiveSpaceChat

    @get:JvmName("isAllMemberChatValue")
    val isAllMemberChat: Boolean get() = data.isAllMemberChat
    fun isAllMemberChat(): Boolean = isAllMemberChat

    /** The chat every member of a space is in. */
    @get:JvmName("isSolmeBexAllMemberChatValue")
    val isSolmeBexAllMemberChat: Boolean get() = data.type == TYPE_SPACE
    fun isSolmeBexAllMemberChat(): Boolean = isSolmeBexAllMemberChat

    /** A thread whose root chat is a pair chat. */
    @get:JvmName("isRootConversationSingleUserValue")
    val isRootConversationSingleUser: Boolean get() = isThread && data.rootType == TYPE_PAIR
    fun isRootConversationSingleUser(): Boolean = isRootConversationSingleUser

    /** Not on the server yet: its first message creates it. */
    @get:JvmName("isNewValue")
    val isNew: Boolean get() = data.id <= 0L
    fun isNew(): Boolean = isNew

    /** A thread whose first reply has not been sent yet. */
    fun isNewThread(): Boolean = isThread && messageData.replyCount == 0 && items.isEmpty()

    /** Made from the members picked, before the server was asked for it. */
    @get:JvmName("isPartialConversationValue")
    val isPartialConversation: Boolean get() = isNew && data.members.isNotEmpty()
    fun isPartialConversation(): Boolean = isPartialConversation

    /** No message loaded (a new chat, or one with no messages). */
    @get:JvmName("isEmptyValue")
    val isEmpty: Boolean get() = items.isEmpty()
    fun isEmpty(): Boolean = isEmpty

    /** The message a reply goes under (the thread's root); 0 outside a thread. */
    val messageId: Long get() = if (isThread) messageData.id else 0L

    /** The newest loaded message; an empty message when none is loaded. */
    val lastMessage: ChatMessageData get() = items.lastOrNull()?.messageData ?: ChatMessageData()

    val messagesLastIndex: Int get() = items.size - 1

    /** The members other than the current member (the presence list keeps it in sync). */
    var pairedMembers: List<MemberData>
        get() = data.members.filter { it.id != User.current().id }
        set(value) {
            val me = data.members.filter { it.id == User.current().id }
            data.members = (me + value.filter { it.id != User.current().id }).toMutableList()
        }

    /** In a pair chat, the other member; null when there is none. */
    val pairedMember: MemberData? get() = pairedMembers.firstOrNull()

    /** The member a pair chat's messages go to; 0 outside a pair chat. */
    val recipientId: Long get() = if (isSingleUser) pairedMember?.id ?: 0L else 0L

    /** The chat's picture: its own, else the first other member's. */
    val firstAvatarUrl: String get() = data.avatarUrl.ifEmpty { pairedMembers.firstOrNull()?.avatarUrl.orEmpty() }

    /** In a pair chat, true when either side has private chat switched off. */
    @get:JvmName("isPrivateChatDisabledValue")
    val isPrivateChatDisabled: Boolean
        get() = (isSingleUser || isRootConversationSingleUser) &&
            pairedMember?.let { !User.current().isPrivateChatEnabled(it) } == true
    fun isPrivateChatDisabled(): Boolean = isPrivateChatDisabled

    /** Whether private chat is off in the chat this thread belongs to (same rule as [isPrivateChatDisabled]). */
    val isPrivateChatDisabledInRoot: Boolean get() = isPrivateChatDisabled

    /** The key under which this chat's unsent message is kept. */
    val draftRepositoryKey: String
        get() = when {
            isThread -> "conversation-thread-${messageData.id}"
            isNew -> "conversation-new-${pairedMembers.map { it.id }.sorted().joinToString("-")}"
            else -> "conversation-$id"
        }

    /** This chat's unsent message (made on first use). */
    val draft: DraftChat
        get() = DraftRepository.get(draftRepositoryKey) as? DraftChat ?: DraftChat().also { DraftRepository.set(draftRepositoryKey, it) }

    /** Empties this chat's unsent message. */
    fun clearDraft() = draft.clear()

    /** The opening line offered in an empty pair chat, or null. */
    val conversationStarter: String?
        get() = pairedMember?.takeIf { isSingleUser && isEmpty }?.let { getConversationStarter?.invoke(it) }

    /** Looks up [conversationStarter]: [onSuccess] with it when there is one, else [onError]. */
    suspend fun fetchConversationStarter(onSuccess: (String) -> Unit, onError: () -> Unit) {
        val starter = conversationStarter
        if (starter != null) onSuccess(starter) else onError()
    }

    // endregion

    // region messages

    override fun getItemId(item: Conversation): String = item.messageData.id.toString()

    /** The list position of [item] (the index in the order sent), or -1. */
    fun getItemPosition(item: Conversation): Int = items.indexOfFirst { it.messageData.id == item.messageData.id }

    @Transient
    private var next: PageLoadStrategy? = null

    @Transient
    private var previous: PageLoadStrategy? = null

    override val nextPageLoadStrategy: PageLoadStrategy
        get() = next ?: PageLoadStrategy { loadPage(forward = true) }.also { next = it }

    override val previousPageLoadStrategy: PageLoadStrategy
        get() = previous ?: PageLoadStrategy { loadPage(forward = false) }.also { previous = it }

    /** Loads the newer messages (the latest page when none is loaded). */
    suspend fun fetchNext(): PageLoadResult = nextPageLoadStrategy.fetchMore()

    /** Loads the messages older than the first loaded one. */
    suspend fun fetchPrevious(): PageLoadResult = previousPageLoadStrategy.fetchMore()

    private suspend fun loadPage(forward: Boolean): PageLoadResult {
        val useCase = getMessages
        if (useCase == null || isNew && !isThread) return PageLoadResult.Success(0, false)
        val chatId = if (isThread) data.rootConversationId else id
        val empty = items.isEmpty()
        val result = useCase(
            chatId,
            beforeId = if (!forward && !empty) items.first().messageData.id else 0L,
            afterId = if (forward && !empty) items.last().messageData.id else 0L,
            replyToId = if (isThread) messageData.id else 0L
        )
        return when (result) {
            is SimpleResult.Failure -> PageLoadResult.Error(result.error)
            is SimpleResult.Success -> {
                val page = result.data.items.filter { m -> items.none { it.messageData.id == m.id } }
                val made = page.map { messageItem(it) }
                if (forward) items.addAll(made) else items.addAll(0, made)
                // The first load is the latest page: older pages may remain, newer ones do not.
                PageLoadResult.Success(made.size, if (forward) false else result.data.hasMore)
            }
        }
    }

    private fun messageItem(message: ChatMessageData): Conversation =
        Conversation(ConversationData().apply {
            id = message.id
            type = TYPE_THREAD
            title = this@Conversation.title
            rootConversationId = if (this@Conversation.isThread) this@Conversation.data.rootConversationId else this@Conversation.id
            rootType = this@Conversation.data.type
            members = this@Conversation.data.members
            threadsEnabled = this@Conversation.data.threadsEnabled
        }, getMessages, getConversationStarter, message)

    /** Adds [message] at the end unless it is already loaded; true when added. */
    fun addMessage(message: ChatMessageData): Boolean {
        if (items.any { it.messageData.id == message.id }) return false
        items.add(messageItem(message))
        data.lastMessageAt = message.createdAt
        data.lastMessagePreview = message.text
        data.lastMessage = message
        return true
    }

    /** Takes the message data of the thread's root from [message] (kept when a thread is opened again). */
    fun updateMessageData(message: ChatMessageData) {
        if (message.id == messageData.id || messageData.id == 0L) messageData = message
    }

    /** Takes [root]'s freshly loaded values for the chat this thread belongs to. */
    fun updateRootConversation(root: Conversation) {
        data.rootType = root.data.type
        data.members = root.data.members
        data.threadsEnabled = root.data.threadsEnabled
    }

    /** Empties the loaded messages and loads the latest page again. */
    suspend fun reload(): PageLoadResult {
        items.clear()
        next?.clear()
        previous?.clear()
        return fetchNext()
    }

    // endregion

    // region server calls

    /** A new chat (not a thread) is looked up on the server by its members; then [onDone] runs. */
    fun tryFetchingIfNew(handler: SubscriptionHandler, onDone: () -> Unit) {
        if (!isNew || isThread || data.members.isEmpty()) {
            if (!isNew && isEmpty) {
                NetworkPresenter.getConversation(handler, id, MNConsumer { update(it); onDone() }, MNConsumer { onDone() })
            } else {
                onDone()
            }
            return
        }
        NetworkPresenter.getMemberConversation(
            handler, pairedMembers.map { it.id }, emptyArray(),
            MNConsumer { found ->
                if (found.id > 0L) {
                    update(found)
                    Conversations.registerConversation(this)
                }
                onDone()
            },
            MNConsumer { onDone() }
        )
    }

    /**
     * Sends [draft]: to this chat, or for a new pair or group chat as its first message (the
     * server then makes the chat). An empty draft is not sent and [onError] runs with an error.
     */
    fun sendMessage(handler: SubscriptionHandler, draft: DraftChat, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        val body = ChatMessageBody(draft.text.trim(), pairedMembers.map { it.id }, draft.gifUrl, draft.assetIds.toList())
        if (body.isEmpty) {
            MNCallback.safeInvoke(onError, CommandError.genericError())
            return
        }
        val sent = MNConsumer<ChatMessageData> { message ->
            draft.clear()
            onMessagePayload(this, ChatMessagePayload(true, message))
            Conversations.onMessageSent(this)
            MNCallback.safeInvoke(onSuccess)
        }
        if (isNew && !isThread) {
            NetworkPresenter.sendFirstPairMessage(handler, body, MNConsumer { created ->
                val first = created.lastMessage
                update(created)
                Conversations.registerConversation(this)
                if (first != null) sent.accept(first) else { draft.clear(); Conversations.onMessageSent(this); MNCallback.safeInvoke(onSuccess) }
            }, onError)
        } else {
            val chatId = if (isThread) data.rootConversationId else id
            NetworkPresenter.sendMessage(handler, chatId, body, messageId, sent, onError)
        }
    }

    /** Marks the chat read here and on the server. */
    fun markRead(handler: SubscriptionHandler?) {
        val hadUnread = data.unreadCount > 0
        data.unreadCount = 0
        if (!isNew && !isThread) NetworkPresenter.markConversationRead(handler, id, null, null)
        if (hadUnread) Conversations.forceUpdate()
    }

    /** Marks the chat read (without a subscription owner). */
    fun markRead() = markRead(null)

    /** Records that the member looked at the chat (a space chat's visit marks it read). */
    fun visit() = markRead(null)

    /** Mutes or unmutes the chat; [callback] gets the new muted state, or the error. */
    fun toggleMute(handler: SubscriptionHandler, callback: MNConsumer<Any?>?) {
        val muted = !data.isMuted
        NetworkPresenter.muteConversation(handler, id, muted, MNAction {
            data.isMuted = muted
            Conversations.forceUpdate()
            MNCallback.safeInvoke(callback, muted)
        }, MNConsumer { MNCallback.safeInvoke(callback, it) })
    }

    /** Mutes or unmutes the chat; [onToggled] runs once the server took it, an error is shown. */
    fun toggleMute(handler: SubscriptionHandler, onToggled: MNAction) =
        toggleMute(handler, MNConsumer<Any?> { result ->
            if (result is CommandError) com.syrino.android.models.utils.ToastUtil.showError(result) else MNCallback.safeInvoke(onToggled)
        })

    /** Archives the chat: it leaves the list; [callback] gets this chat, or the error. */
    fun archive(handler: SubscriptionHandler, callback: MNConsumer<Any?>?) {
        NetworkPresenter.archiveConversation(handler, id, MNAction {
            archive(this)
            MNCallback.safeInvoke(callback, this)
        }, MNConsumer { MNCallback.safeInvoke(callback, it) })
    }

    /** Opens this chat's screen. */
    fun launchDetail(handler: SubscriptionHandler?) {
        ConversationDetailLauncher.open(this)
    }

    /** Swaps in freshly loaded [newData] for this chat. */
    fun update(newData: ConversationData) {
        // An answer read before a message that is here already (sent meanwhile) keeps that last message.
        if ((newData.lastMessage?.id ?: 0L) < (data.lastMessage?.id ?: 0L)) {
            newData.lastMessageAt = data.lastMessageAt
            newData.lastMessagePreview = data.lastMessagePreview
            newData.lastMessage = data.lastMessage
        }
        data = newData
    }

    /** Records that member [userId] turned private chat on or off. */
    fun updatePrivateChatUserFlag(userId: Long, enabled: Boolean) {
        data.members.filter { it.id == userId }.forEach { it.enabledFeatures.privateChat = enabled }
    }

    fun toggleMute(muted: Boolean) {
        data.isMuted = muted
    }

    // endregion

    override fun equals(other: Any?): Boolean =
        other === this || other is Conversation && other.id == id && other.messageData.id == messageData.id && id > 0L

    override fun hashCode(): Int = id.hashCode()

    override fun toString(): String = "Conversation($id, ${data.type}, $title)"

    /** Where to go when a chat opens: message [messageId], or the thread of [replyToId]. */
    class GoToMessageData(messageId: Long?, replyToId: Long?) : Serializable {
        val messageId: Long = messageId ?: -1L
        val replyToId: Long = replyToId ?: -1L
        val isNotEmpty: Boolean get() = messageId > -1L || replyToId > -1L
    }

    companion object {
        const val TYPE_PAIR = "pair"
        const val TYPE_GROUP = "group"
        const val TYPE_SPACE = "space"
        const val TYPE_LIVE_SPACE = "live_space"
        const val TYPE_THREAD = "thread"

        @JvmStatic
        @JvmOverloads
        fun create(
            data: ConversationData,
            getMessages: GetMessagesUseCaseImpl? = null,
            getConversationStarter: GetConversationStarterUseCaseImpl? = null
        ): Conversation = Conversation(data, getMessages, getConversationStarter)

        /** A chat not on the server yet with [members] (besides the current member). */
        @JvmStatic
        fun beginWithMembers(
            members: List<Person>,
            getMessages: GetMessagesUseCaseImpl?,
            getConversationStarter: GetConversationStarterUseCaseImpl?
        ): Conversation = Conversation(ConversationData().apply {
            id = -1L
            type = if (members.size == 1) TYPE_PAIR else TYPE_GROUP
            users = members.map { it.toPersonThin() }
            memberCount = members.size + 1
        }, getMessages, getConversationStarter)

        /** A chat from the partial [data] the member picker made (members known, id -1). */
        @JvmStatic
        fun beginWithPartialConversation(
            data: ConversationData,
            getMessages: GetMessagesUseCaseImpl?,
            getConversationStarter: GetConversationStarterUseCaseImpl?
        ): Conversation = Conversation(data.apply {
            if (type.isEmpty()) type = if (members.count { it.id != User.current().id } == 1) TYPE_PAIR else TYPE_GROUP
        }, getMessages, getConversationStarter)

        /** [conversation] is taken from the list (archived). */
        @JvmStatic
        fun archive(conversation: Conversation) {
            Conversations.removeConversationById(conversation.id)
        }

        /** A realtime typing event for [conversation]. */
        @JvmStatic
        fun onTypingEvent(conversation: Conversation, data: TypingEventData) {
            conversation.typingEventListener?.invoke(data)
        }

        /** A message for [conversation] (sent here or received live): stored, then its listener runs. */
        @JvmStatic
        fun onMessagePayload(conversation: Conversation, payload: ChatMessagePayload) {
            handleMessagePayload(conversation, payload)
        }

        @JvmStatic
        fun handleMessagePayload(conversation: Conversation, payload: ChatMessagePayload) {
            val message = payload.messageData
            val inThread = message.replyToId > 0L
            val target = when {
                conversation.isThread -> if (message.replyToId == conversation.messageData.id) conversation else null
                inThread -> null
                else -> conversation
            }
            if (inThread && !conversation.isThread) {
                conversation.items.firstOrNull { it.messageData.id == message.replyToId }?.let {
                    it.messageData.replyCount += 1
                }
            }
            if (target != null && target.addMessage(message)) {
                if (payload.isNewMessage && !target.isConversationActive && message.user.id != User.current().id) {
                    target.data.unreadCount += 1
                }
                target.messageEventListener?.invoke(payload)
            }
            if (!conversation.isThread) Conversations.onMessageReceived(conversation)
        }

        /** Message [data] left [conversation]. */
        @JvmStatic
        fun onMessageRemoved(conversation: Conversation, data: ChatRemovedData) {
            conversation.items.removeAll { it.messageData.id == data.messageId }
        }

        /** A message of [conversation] got replies. */
        @JvmStatic
        fun onReplyUpdated(data: ChatMessageReplyData, conversation: Conversation) {
            conversation.items.firstOrNull { it.messageData.id == data.messageId }?.messageData?.replyCount = data.replyCount
        }

        /** [conversation] was loaded again as [data]; [consumer] gets it. */
        @JvmStatic
        fun onConversationFetched(conversation: Conversation, consumer: MNConsumer<Any?>, data: ConversationData) {
            conversation.update(data)
            consumer.accept(conversation)
        }
    }
}
