package com.syrino.android.features.chat.data

import androidx.compose.runtime.mutableStateListOf
import app.chat.callbacks.FetchMorePageLambda
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.databinding.BaseObservable
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.contracts.SearcheableIndexablePageableModel
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.features.chat.services.ChatMessagesServiceImpl
import com.syrino.android.features.chat.services.ConversationStarterServiceImpl
import com.syrino.android.features.chat.usecases.GetConversationStarterUseCaseImpl
import com.syrino.android.features.chat.usecases.GetMessagesUseCaseImpl
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.contexts.MBApplication
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * The signed-in member's conversation list, newest activity first, loaded page by page (filtered
 * by [searchTerm]), and the registry of every conversation opened in this session, so realtime
 * events and screens share one [Conversation] per chat. Observers are told of each change.
 */
object Conversations : BaseObservable(), SearcheableIndexablePageableModel<Conversation> {

    const val PAGE_SIZE = 25

    override val items: SnapshotStateList<Conversation> = mutableStateListOf()

    /** Chats opened but not (yet) in the loaded list, by id. */
    private val registered = mutableMapOf<Long, Conversation>()

    private var page = 0
    private var updatedListener: MNAction? = null

    override var searchTerm: String = ""
        set(value) {
            if (field == value) return
            field = value
            clear()
        }

    @JvmName("updateSearchTerm")
    fun setSearchTerm(term: String) {
        searchTerm = term
    }

    override val nextPageLoadStrategy: PageLoadStrategy = PageLoadStrategy { loadPage() }

    override val previousPageLoadStrategy: PageLoadStrategy? = null

    override fun getItemId(item: Conversation): String = item.id.toString()

    /** Loads the next page of the list. */
    suspend fun fetchNext(): PageLoadResult = nextPageLoadStrategy.fetchMore()

    private suspend fun loadPage(): PageLoadResult {
        val wanted = page + 1
        val deferred = CompletableDeferred<Any>()
        suspendCancellableCoroutine { continuation ->
            val command = NetworkPresenter.getConversations(null, wanted, PAGE_SIZE, searchTerm,
                MNConsumer { list ->
                    page = wanted
                    addConversations(*list.items.toTypedArray())
                    deferred.complete(PageLoadResult.Success(list.items.size, list.hasMoreItems()))
                    if (continuation.isActive) continuation.resume(Unit)
                },
                MNConsumer { error ->
                    completeWithError(deferred, error)
                    if (continuation.isActive) continuation.resume(Unit)
                })
            continuation.invokeOnCancellation { command.dispose() }
        }
        return deferred.await() as PageLoadResult
    }

    /** Ends a page load with [error]. */
    @JvmStatic
    fun completeWithError(deferred: CompletableDeferred<Any>, error: CommandError) {
        deferred.complete(PageLoadResult.Error(error))
    }

    /** Adds or updates the chats of a loaded page, keeping one [Conversation] per chat. */
    @JvmStatic
    fun addConversations(vararg conversations: ConversationData) {
        conversations.forEach { store(it) }
        sortAndNotify()
    }

    /** Adds [data]'s chat to the list, or updates the one there. */
    @JvmStatic
    fun addOrUpdate(data: ConversationData) {
        store(data)
        sortAndNotify()
    }

    private fun store(data: ConversationData): Conversation {
        val known = items.firstOrNull { it.id == data.id }
        if (known != null) {
            known.update(data)
            return known
        }
        val conversation = registered.remove(data.id)?.also { it.update(data) } ?: newConversation(data)
        items.add(conversation)
        return conversation
    }

    private fun newConversation(data: ConversationData): Conversation =
        Conversation.create(data, GetMessagesUseCaseImpl(ChatMessagesServiceImpl()), GetConversationStarterUseCaseImpl(ConversationStarterServiceImpl()))

    private fun sortAndNotify() {
        val sorted = items.sortedByDescending { it.data.lastMessageAt.ifEmpty { it.data.createdAt } }
        if (sorted != items.toList()) {
            items.clear()
            items.addAll(sorted)
        }
        forceUpdate()
    }

    /** Keeps [conversation] as the one shared object for its chat. */
    @JvmStatic
    fun registerConversation(conversation: Conversation) {
        if (conversation.id <= 0L) return
        val index = items.indexOfFirst { it.id == conversation.id }
        if (index < 0) registered[conversation.id] = conversation
        // A state list skips setting an equal element, so another listed object is taken out first.
        else if (items[index] !== conversation) items.removeAt(index).also { items.add(index, conversation) }
    }

    /** The chat [id], loaded or opened in this session; null when unknown. */
    @JvmStatic
    fun findConversation(id: Long): Conversation? = items.firstOrNull { it.id == id } ?: registered[id]

    @JvmStatic
    fun findConversationById(id: Long): Conversation? = findConversation(id)

    /** The chat [id] if known, else loaded from the server; [onSuccess] gets it with [goToMessageData] set. */
    @JvmStatic
    @JvmOverloads
    fun getOrFetch(
        handler: SubscriptionHandler?,
        id: Long,
        goToMessageData: Conversation.GoToMessageData? = null,
        onSuccess: MNConsumer<in Conversation>? = null,
        onError: MNConsumer<in CommandError>? = null
    ) {
        findConversation(id)?.let { known ->
            goToMessageData?.let { known.goToMessageData = it }
            onSuccess?.accept(known)
            return
        }
        NetworkPresenter.getConversation(handler, id, MNConsumer { data ->
            val conversation = findConversation(data.id)?.also { it.update(data) } ?: newConversation(data)
            goToMessageData?.let { conversation.goToMessageData = it }
            registerConversation(conversation)
            onSuccess?.accept(conversation)
        }, onError)
    }

    /**
     * Loads chat [id] (a message came for it) into the list; the main screen, when showing, tells
     * the member (CommentThreadEntry kind 27; kind 28 logs a failed load).
     */
    @JvmStatic
    fun fetchAndAdd(id: Long) {
        NetworkPresenter.getConversation(null, id, app.dispatch5.CommentThreadEntry(27), app.dispatch5.CommentThreadEntry(28))
    }

    /** Empties the list and loads its first page again; [onDone] runs after. */
    @JvmStatic
    @JvmOverloads
    fun refresh(onDone: MNAction? = null) {
        clear()
        MBApplication.scope.launch(block = FetchMorePageLambda { MNCallback.safeInvoke(onDone) })
    }

    /** [conversation] got a message: it moves to the top of the list (and joins it when new there). */
    @JvmStatic
    fun onMessageReceived(conversation: Conversation) {
        if (conversation.isThread || conversation.id <= 0L) return
        // The chat's screen holds its one shared object: it replaces another loaded for the same chat.
        registerConversation(conversation)
        if (items.none { it.id == conversation.id } && !conversation.isLiveSpaceChat) {
            registered.remove(conversation.id)
            items.add(conversation)
        }
        conversation.data.isArchived = false
        sortAndNotify()
    }

    /** A message was sent in [conversation] (a new chat joins the list). */
    @JvmStatic
    fun onMessageSent(conversation: Conversation) = onMessageReceived(conversation)

    @JvmStatic
    fun removeConversationById(id: Long) {
        items.removeAll { it.id == id }
        registered.remove(id)
        forceUpdate()
    }

    /** Drops the pair chats with member [memberId] (after blocking them). */
    @JvmStatic
    fun removeConversationWithMember(memberId: Long) {
        items.removeAll { it.isSingleUser && it.pairedMember?.id == memberId }
        forceUpdate()
    }

    /** The time of the newest message among the loaded chats ("" when none). */
    @JvmStatic
    fun getNextSoonestMessageTimestamp(): String =
        items.map { it.data.lastMessageAt }.filter { it.isNotEmpty() }.maxOrNull().orEmpty()

    /** Runs [listener] after every change of the list. */
    @JvmStatic
    fun setConversationUpdatedListener(listener: MNAction?) {
        updatedListener = listener
    }

    /** Tells the observers the list changed. */
    @JvmStatic
    fun forceUpdate() {
        notifyChange()
        MNCallback.safeInvoke(updatedListener)
    }

    override fun clear() {
        items.clear()
        page = 0
        nextPageLoadStrategy.clear()
        forceUpdate()
    }

    /** Forgets every chat (on sign-out or network switch). */
    @JvmStatic
    fun reset() {
        registered.clear()
        searchTerm = ""
        clear()
    }
}
