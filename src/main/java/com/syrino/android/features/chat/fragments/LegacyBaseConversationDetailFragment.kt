package com.syrino.android.features.chat.fragments

import android.os.Bundle
import app.action.dispatch.MultiActionConsumer
import app.consumers.SwitchedBiConsumer
import androidx.annotation.ColorInt
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.SingleInstanceNavigation
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.json.chat.TypingEventData
import com.syrino.android.data.json.gif.GifData
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.chat.ConversationDetailFragmentInterface
import com.syrino.android.features.chat.component.detail.ChatTypingComponent
import com.syrino.android.features.chat.component.detail.ChatTypingModel
import com.syrino.android.features.chat.component.detail.message.ChatEmojiComponent
import com.syrino.android.features.chat.component.detail.message.ChatFileComponent
import com.syrino.android.features.chat.component.detail.message.ChatMessage
import com.syrino.android.features.chat.component.detail.message.ChatMessageComponent
import com.syrino.android.features.chat.component.detail.message.ChatTextComponent
import com.syrino.android.features.chat.component.detail.message.ChatThumbnailComponent
import com.syrino.android.features.chat.compose.models.ChatMessageTypeModel
import com.syrino.android.features.chat.data.ChatMessagePayload
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.content.shared.data.DraftChat
import com.syrino.android.features.content.shared.data.DraftRepository
import com.syrino.android.features.media.data.ExternalFileInfo
import com.syrino.android.features.media.data.FileInfo
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment
import kotlinx.coroutines.launch
import java.io.Serializable

/**
 * The classic-View conversation screen: title, the messages in a list that pages older and newer
 * messages in, the typing line and the composer. Subclasses shape it for pair/group chats, space
 * chats and live broadcasts through the `onSetup…` and `should…` hooks.
 */
@SingleInstanceNavigation
open class LegacyBaseConversationDetailFragment : FullComponentFragment(), DisableSpaceContext,
    ConversationDetailFragmentInterface {

    private var conversationValue: Conversation? = null

    /** The chat shown: set by the launcher, or read from the "conversation" argument. */
    override var conversation: Conversation
        get() = conversationValue
            ?: (requireArguments().getSerializable(ARGUMENT_CONVERSATION) as Conversation).also { conversationValue = it }
        set(value) {
            conversationValue = value
        }

    override val conversationId: Long get() = conversation.id

    val titleHeader = TitleComponent(TitleModel.createFor(this))
    val recyclerComponent = RecyclerComponent(RecyclerModel())
    val typingIndicator = ChatTypingComponent(ChatTypingModel())
    val composer = ComposerBarComponent(ComposerBarModel())
    lateinit var adapter: ComponentAdapter

    /** True until the first page of messages is shown (then the list jumps to the newest). */
    var isInitialLoad: Boolean = true

    /** When the member last scrolled the list (ms). */
    var lastScrollTime: Long = 0L

    /** Receives the file or GIF the member picks for the composer. */
    var attachmentConsumer: MNConsumer<Any?>? = null

    /** Whether the "new messages" badge should show (a message came while reading older ones). */

    private val memberPresenceFetchNextOnSuccess = MNConsumer<Int> { }

    /** Runs after each page of the presence bar; subclasses add their own step. */
    open fun getMemberPresenceFetchNextOnSuccess(): MNConsumer<Int> = memberPresenceFetchNextOnSuccess

    @ColorInt
    open fun getBackgroundColor(): Int = viewContext.getColor(ifDarkLight(R.color.grey_1, R.color.semantic_placeholder))

    override fun canBodyScroll(): Boolean = false

    override fun onSetupComponents() = setUpConversationScreen()

    /** Whether the title, list and composer were set up (a subclass may set up its own components first). */
    private var conversationScreenSetUp = false

    private fun setUpConversationScreen() {
        conversationScreenSetUp = true
        view?.setBackgroundColor(getBackgroundColor())
        onSetupConversation()
        onSetupTitle()
        onSetupHeader()
        onSetupAdapter()
        onSetupBody()
        onSetupFooter()
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A subclass that sets up its own components (the live room) still gets the conversation's title, list and composer.
        if (!conversationScreenSetUp) setUpConversationScreen()
        conversationScreenSetUp = false
    }

    /** Hooks the chat's realtime events to this screen. */
    open fun onSetupConversation() {
        onSetupConversationModel()
        conversation.messageEventListener = { onMessage(it) }
        conversation.onReconnectedListener = { refresh() }
        if (shouldShowTypingIndicator()) conversation.typingEventListener = { onTyping(it) }
    }

    open fun onSetupConversationModel() {}

    open fun onSetupTitle() {
        if (!shouldHaveTitleComponent()) return
        titleHeader.model.setTitle(conversation.title)
        // The more menu of the chat (follow, mute, archive, block, report…).
        titleHeader.model.setPrimaryRightIcon(R.drawable.more_24) {
            ConversationCallbackConsumer(this, ConversationMoreMenuCallback(this), 5).accept(null)
        }
        titleHeader.attachToFragment(this)
    }

    open fun onSetupHeader() {}

    // region live broadcast hooks
    /** The message list's component. */
    val recycler: RecyclerComponent get() = recyclerComponent

    /** How the message list lays out its rows. */
    val layoutManager: androidx.recyclerview.widget.RecyclerView.LayoutManager? get() = recyclerComponent.model.layoutManager

    fun setLayoutManager(manager: androidx.recyclerview.widget.RecyclerView.LayoutManager?) {
        recyclerComponent.model.setLayoutManager(manager)
    }

    /** Runs on any tap of a message row, before [onChatMessageClicked]. */
    open fun onItemChatClickHandler() {}

    /** Shows the conversation's current title in the title header. */
    open fun updateTitle() {
        if (shouldHaveTitleComponent()) titleHeader.model.setTitle(conversation.title)
    }

    /** Whether the header casts a shadow over the list. */
    open fun shouldShowElevation(): Boolean = false

    /** Whether message rows show when they were sent. */
    open fun shouldShowTimestamps(): Boolean = true
    // endregion

    /** Makes the message list's adapter: one row per message, drawn by the message's kind. */
    open fun onSetupAdapter() {
        adapter = ComponentAdapter.create(lifecycleScope, conversation, requireContext())
        // A message with a file gets the file row, one with a picture (an image or a GIF) the thumbnail row, any other the text row.
        adapter.registerComponentBinder(messageBinder({ ChatMessage(it.messageData).fileName.isNotBlank() }) { ChatFileComponent() })
        adapter.registerComponentBinder(messageBinder({ ChatMessage(it.messageData).thumbnailUrl.isNotBlank() }) { ChatThumbnailComponent() })
        adapter.registerComponentBinder(messageBinder({ true }) { ChatTextComponent() })
        adapter.setPostFetchEventHandlers(ConversationCallbackConsumer(this, adapter, 4), null)
    }

    private fun messageBinder(accepts: (Conversation) -> Boolean, create: () -> BaseComponent<*, *>) =
        object : ComponentBinder<Conversation> {
            override fun canBind(data: Conversation): Boolean = accepts(data)

            override fun createComponent(): BaseComponent<*, *> = create()

            override fun populateComponent(component: BaseComponent<*, *>, data: Conversation) {
                val row = component as ChatMessageComponent<*>
                row.model.setMessage(data.messageData)
                row.model.showTimestamp = shouldShowTimestamps()
                row.model.setOnClickHandler { onItemChatClickHandler(); onChatMessageClicked(data) }
                row.model.markDirty()
            }
        }

    open fun onSetupBody() {
        recyclerComponent.model.apply {
            setAdapter(this@LegacyBaseConversationDetailFragment.adapter)
            setMatchParentHeight()
            setLayoutManager(LinearLayoutManager(context))
            setEnableNestedScrolling(enableNestedScrolling())
        }
        addBodyComponent(recyclerComponent)
        // A chat opened from the member picker is looked up by its members first (it may exist already, then it is read).
        if (conversation.isNew) conversation.tryFetchingIfNew(this) {
            composer.model.followDraftKey(conversation.draftRepositoryKey); updateTitle(); adapter.forceRefresh()
            if (shouldMarkMessagesRead()) conversation.markRead(this)
        }
        else adapter.forceRefresh()
    }

    open fun onSetupFooter() {
        if (shouldShowTypingIndicator()) {
            typingIndicator.model.gone()
            addFooterComponent(typingIndicator)
        }
        onSetupComposerBar()
        addFooterComponent(composer)
    }

    open fun onSetupComposerBar() {
        if (DraftRepository.get(conversation.draftRepositoryKey) == null) {
            DraftRepository.set(conversation.draftRepositoryKey, DraftChat())
        }
        composer.model.draftRepositoryKey = conversation.draftRepositoryKey
        // The chat lies on a dark background: the composer's words and typed text show light.
        composer.model.contrastStyle = ContrastStyle.DARK
        composer.model.onCommitClickListener = { sendMessage() }
        composer.model.onAttachImageClickListener = { MultiActionConsumer(9).accept(composer.model, onAttachmentPicked) }
        composer.model.onAttachFileClickListener = { MultiActionConsumer(13).accept(composer.model, onAttachmentPicked) }
        composer.model.onAttachGifClickListener = { SwitchedBiConsumer(this, composer.model, 16).accept(null, onAttachmentPicked) }
        if (shouldShowTypingIndicator()) composer.model.onTypingListener = { ConversationBiConsumer(this, 1).accept(composer.model, it) }
    }

    /** The GIF picked in the GIF picker (a GifData) goes to [attachmentConsumer] as a file the server fetches by its URL. */
    override fun onFragmentResult(requestId: String, result: Serializable?) {
        super.onFragmentResult(requestId, result)
        MNCallback.safeInvoke(attachmentConsumer, ExternalFileInfo.create("image/gif", (result as GifData).originalUrl))
    }

    /** A picked image, file or GIF: uploaded and shown in the composer, it goes with the next message. */
    private val onAttachmentPicked = MNConsumer<FileInfo> { composer.attachToDraft(this, conversation.draft, it) }

    /** Sends the composer's draft; an empty draft is not sent. */
    fun sendMessage() {
        val draft = conversation.draft
        if (draft.isEmpty) {
            composer.model.markIdle()
            return
        }
        conversation.sendMessage(this, draft, {
            // A new chat's first message gives it an id, and with it the key its next drafts go under.
            composer.model.followDraftKey(conversation.draftRepositoryKey)
            composer.attachmentComponent.model.setAttachment(null)
            composer.model.markIdle()
            composer.model.markDirty()
            onMessageSent()
        }, MNConsumer<CommandError> { composer.model.markIdle() })
    }

    open fun onMessageSent() {
        adapter.notifyDataSetChanged()
        scrollListToEnd()
    }

    /** A message arrived: the list shows it and follows it when the member is at the end. */
    open fun onMessage(payload: ChatMessagePayload) {
        adapter.notifyDataSetChanged()
        if (payload.isNewMessage) {
            if (isScrolledToLastItem()) {
                scrollListToEnd()
                if (shouldMarkMessagesRead()) conversation.markRead(this)
            } else {
                shouldShowFloatingBadge = true
            }
        }
    }

    private fun onTyping(event: TypingEventData) {
        typingIndicator.model.processTypingEvent(event)
        typingIndicator.model.setVisible(typingIndicator.model.anyUsersTyping)
        // No "stopped typing" comes: the member is dropped after 30 seconds (as ConversationEventConsumer 4 does).
        AppUtil.runAfterDelay(30000L, TypingEventTimeout(typingIndicator.model, event, 0))
    }

    /** A tapped message opens its thread when threads are on. */
    open fun onChatMessageClicked(message: Conversation) {
        if (!conversation.isThread && message.areThreadsEnabled) message.launchDetail(this)
    }

    /** Runs the screen's main action: sends the draft. */
    open fun handleAction() = sendMessage()

    /** Same as [handleAction] (the space chat's name for it). */
    fun handleConversationAction() = handleAction()

    /** The member joined or left the chat's space: redraw the composer. */
    open fun onSpaceMembershipChanged() {
        composer.model.markDirty()
    }

    fun isScrolledToLastItem(): Boolean {
        return !recyclerComponent.recycler.canScrollVertically(1)
    }

    fun scrollListToEnd() {
        if (adapter.itemCount > 0) recyclerComponent.recycler.scrollToPosition(adapter.itemCount - 1)
        shouldShowFloatingBadge = false
    }

    /** Reloads the newest page of messages. */
    fun refresh() {
        lifecycleScope.launch {
            conversation.reload()
            adapter.notifyDataSetChanged()
        }
    }

    override fun externalRefresh() = refresh()

    override fun onResume() {
        super.onResume()
        conversation.isConversationActive = true
        if (!shouldUpdateResume()) return
        if (shouldMarkMessagesRead()) conversation.markRead(this)
        if (conversation.wasDisconnected) refresh()
    }

    override fun onPause() {
        conversation.isConversationActive = false
        super.onPause()
    }

    /* Configuration */
    open fun shouldMarkMessagesRead(): Boolean = isResumed

    override fun shouldHeaderOverlayBody(): Boolean = false

    open fun shouldUpdateResume(): Boolean = true

    open fun shouldHaveTitleComponent(): Boolean = true

    open fun shouldShowTypingIndicator(): Boolean = true

    open fun shouldUnselectDrawerOnPause(): Boolean = true

    open fun enableNestedScrolling(): Boolean = false

    override fun isPopupNavigation(): Boolean = true

    open fun onHandleUserProfileClick(id: Long) {}

    open fun onSetupLinkClickHandler(): MNConsumer<String> = MNConsumer { }

    companion object {
        const val ARGUMENT_CONVERSATION = "conversation"

        /** A screen for [conversation]. */
        @JvmStatic
        fun beginCreate(conversation: Conversation): LegacyBaseConversationDetailFragment =
            LegacyBaseConversationDetailFragment().apply {
                arguments = (arguments ?: Bundle()).apply { putSerializable(ARGUMENT_CONVERSATION, conversation) }
            }
    }
}
