/*
 * A chat detail screen that loads one Conversation from its arguments, builds a header, a message
 * list body and a composer footer, and keeps them in step with live chat events. onSetupComponents
 * runs the setup hooks in a fixed order, with the conversation's listeners wired first. Incoming
 * messages reach onMessage, and a reconnect triggers refresh. The composer's send goes through
 * sendMessage and then onMessageSent. Scrolling depends on isReversed: when it is true the newest
 * message sits at index 0, so every "end of list" check and scroll aims at 0. onPause and onResume
 * toggle the conversation's isConversationActive flag.
 */
package com.syrino.android.features.chat.fragments

import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.annotation.ColorInt
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.action.dispatch.MultiActionConsumer
import app.bootstrap.ResultRelayConsumer
import app.consumers.SwitchedBiConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.OnFragmentBackListener
import com.syrino.android.app.component.spinner.SpinnerComponent
import com.syrino.android.app.component.spinner.SpinnerModel
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.SingleInstanceNavigation
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.gif.GifData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.people.ChatSelectedMemberPresence
import com.syrino.android.data.models.people.MemberPresence
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.extensions.addBodyComponent
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.isNull
import com.syrino.android.features.chat.ConversationDetailFragmentInterface
import com.syrino.android.features.chat.component.detail.ChatTypingComponent
import com.syrino.android.features.chat.component.detail.ChatTypingModel
import com.syrino.android.features.chat.compose.ChatEmptyStateComponent
import com.syrino.android.features.chat.compose.models.ChatEmptyStateModel
import com.syrino.android.features.chat.data.ChatMessagePayload
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.chat.model.BaseConversationDetailModel
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.content.shared.data.DraftChat
import com.syrino.android.features.content.shared.data.DraftRepository
import com.syrino.android.features.hashtags.models.constants.HashtagEntityType
import com.syrino.android.features.hashtags.models.constants.HashtagField
import com.syrino.android.features.media.data.ExternalFileInfo
import com.syrino.android.features.media.data.FileInfo
import com.syrino.android.ui.components.AvatarBarComponent
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.headers.AvatarHeaderComponent
import com.syrino.android.ui.components.headers.AvatarHeaderModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.SpinnerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber
import java.io.Serializable

@SingleInstanceNavigation
@Suppress("TooManyFunctions")
open class BaseConversationDetailFragment :
    FullComponentFragment(), DisableSpaceContext, OnFragmentBackListener,
    ConversationDetailFragmentInterface {

    /* Variables */
    private var onGifSelected: MNConsumer<ExternalFileInfo>? = null
    /** Receives the picked GIF's file info (what [onGifSelected] holds). */
    var attachmentConsumer: MNConsumer<Any?>?
        get() = onGifSelected?.let { picked -> MNConsumer { picked.accept(it as ExternalFileInfo) } }
        set(value) { onGifSelected = value }
    /**
     * Starts null, and nothing in this class assigns it.
     */
    var scope: CoroutineScope? = null

    /**
     * Built lazily by a factory that reads ARGUMENT_CONVERSATION. requireArguments throws if no
     * arguments were set, and the cast fails if the value is not a Conversation, so create() (or
     * an equivalent Bundle) must be used.
     */
    val viewModel: BaseConversationDetailModel by viewModels(factoryProducer = {
        viewModelFactory {
            initializer {
                BaseConversationDetailModel(
                    requireArguments().getSerializable(ARGUMENT_CONVERSATION) as Conversation
                )
            }
        }
    })
    /**
     * False when there are no arguments or the key is absent. Read once, on first use in
     * onSetupFooter.
     */
    private val inputFocused: Boolean by lazy { arguments?.getBoolean(ARGUMENT_INPUT_FOCUSED) ?: false }

    /**
     * The scroll helpers read firstVisibleItemIndex and layoutInfo from this state, and onResume
     * scrolls it directly. It is a var, so code holding the old instance would stop seeing these
     * reads if it were replaced.
     */
    var listState: LazyListState = LazyListState()

    /**
     * Defaults to true until onSetupConversationModel runs. While it is true, onResume skips its
     * refresh-at-end step.
     */
    var emptyOrNew: Boolean = true

    /* Components */
    val titleHeader = TitleComponent(TitleModel.createFor(this))
    val avatarHeader = AvatarHeaderComponent(AvatarHeaderModel())
    val presenceBar = AvatarBarComponent(AvatarBarModel())
    val loadingPlaceholder = SpinnerComponent(SpinnerModel().apply { color = SpinnerView.Color.LIGHT })
    val indicator = ChatTypingComponent(ChatTypingModel())
    val composer = ComposerBarComponent(ComposerBarModel())

    /* Properties */
    open val isReversed: Boolean = true

    /**
     * The default success step for member presence paging only marks the bar idle. onSetupHeader's
     * error path does the same.
     */
    open val memberPresenceFetchNextOnSuccess: MNConsumer<Int> = MNConsumer { presenceBar.model.markIdle() }

    override val conversation: Conversation
        get() = viewModel.conversation

    override val conversationId: Long
        get() = conversation.id

    /**
     * Reversed list with firstVisibleItemIndex 0: 0 == 0, so true. Non-reversed list with
     * messagesLastIndex 41 and last visible item 41: true. With the last visible item at 38:
     * false.
     */
    val isScrolledToLastItem: Boolean
        get() = bottomFirstVisibleItemIndex() == lastItemIndex()

    /**
     * True only when the current network has CONVERSATION_STARTER enabled and the conversation is
     * a private chat.
     */
    private val shouldHaveConversationStarter: Boolean
        get() = Network.current().isFeatureFlagEnabled(FeatureFlag.CONVERSATION_STARTER) &&
            conversation.isPrivateChat

    /**
     * Picks between two color resources by theme through ifDarkLight, then resolves the chosen
     * resource to a color int.
     */
    @ColorInt
    open fun getBackgroundColor(): Int =
        resolveColor(ifDarkLight(R.color.grey_1, R.color.semantic_placeholder))

    /* Fragment Setup */
    override fun onSetupComponents() {
        setBackgroundColor(getBackgroundColor())
        // Runs first so that the listeners and emptyOrNew exist before the title, header, body and
        // footer are built.
        onSetupConversation()
        onSetupTitle()
        onSetupHeader()
        onSetupBody()
        onSetupFooter()
        setFloatingBadgeTitle(R.string.new_messages)
        setFloatingBadgeClickListener { scrollListToEnd() }
        // Precedence is (!isNew && !isLiveSpaceChat) || isThread. A thread always takes the first
        // branch. A new chat, or a live-space chat that is not a thread, shows the spinner and
        // fetches.
        if (!conversation.isNew && !conversation.isLiveSpaceChat || conversation.isThread) {
            updateTitle()
        } else {
            // The spinner is added to the body before the fetch starts, so it shows while
            // tryFetchingIfNew is pending.
            addBodyComponent(loadingPlaceholder)
            // Found on the server, the chat's messages load (the composer keeps what was typed, under the chat's key).
            conversation.tryFetchingIfNew(this) {
                composer.model.followDraftKey(conversation.draftRepositoryKey)
                ConversationEventConsumer(this, 5).accept(true)
            }
        }
    }

    /**
     * Called from onSetupFooter before the composer is added, so the model is complete when the
     * component first binds.
     */
    open fun onSetupComposerBar() {
        val model = composer.model
        // The composer's spaceId is set to the conversation id, not to a space.
        model.spaceId = viewModel.conversationId
        model.analyticsContext.screenName = "chat"
        model.hashtagEntityType = HashtagEntityType.CHAT
        model.hashtagField = HashtagField.TEXT
        model.supportFileAttachments = false
        model.supportVideoAttachments = false

        // Make sure a draft exists for this conversation before the composer binds to it
        if (DraftRepository.get(conversation.draftRepositoryKey).isNull()) {
            DraftRepository.set(conversation.draftRepositoryKey, DraftChat())
        }

        // Threads get the reply template and every other chat gets the message template; both are
        // filled with viewModel.messageRecipient.
        val hint = if (conversation.isThread) {
            MNString.fromStringRes(R.string.reply_hint_recipient_template, viewModel.messageRecipient)
        } else {
            MNString.fromStringRes(R.string.message_hint_recipient_template, viewModel.messageRecipient)
        }

        model.draftRepositoryKey = conversation.draftRepositoryKey
        model.contrastStyle = ContrastStyle.DARK
        model.commitButtonTextRes = R.string.send
        model.hintText = hint

        // The picked value is cast to FileInfo, so anything else throws ClassCastException. The
        // file goes into conversation.draft.
        val onAttachmentPicked = MNConsumer<Any?> { composer.attachToDraft(this, conversation.draft, it as FileInfo) }
        model.onAttachImageClickListener = { MultiActionConsumer(6).accept(model, onAttachmentPicked) }
        model.onAttachFileClickListener = { ConversationBiConsumer(this, 0).accept(model, ResultRelayConsumer(6, onAttachmentPicked)) }
        model.onAttachGifClickListener = { SwitchedBiConsumer(this, model, 15).accept(null, onAttachmentPicked) }
        // sendMessage runs its completion on both success and failure, so the composer always
        // returns to idle.
        model.onCommitClickListener = { sendMessage { composer.model.markIdle() } }
        // The same shouldShowTypingIndicator gate controls the conversation's typing listener and
        // the indicator component, so all three stay consistent.
        if (shouldShowTypingIndicator()) {
            model.onTypingListener = { ConversationBiConsumer(this, 1).accept(model, it) }
        }
    }

    open fun onSetupConversation() {
        onSetupConversationModel()
        // Reads the conversation getter once, which goes through viewModel.conversation, and uses
        // the local for all listener assignments.
        val conversation = conversation
        conversation.messageEventListener = { onMessage(it) }
        // A reconnect refreshes with the default no-op success and error callbacks.
        conversation.onReconnectedListener = { refresh() }
        if (shouldShowTypingIndicator()) {
            conversation.typingEventListener = { ConversationEventConsumer(this, 4).accept(it) }
        }
    }

    open fun onSetupConversationModel() {
        // Example: an existing conversation with no messages gives true, and so does a new one. An
        // existing chat with messages gives false.
        emptyOrNew = conversation.isEmpty || conversation.isNew
    }

    /**
     * The avatar header is added hidden; updateTitle decides later whether it shows. Multi-user
     * chats also get a presence bar, and a divider always closes the header.
     */
    open fun onSetupHeader() {
        val model = avatarHeader.model
        model.title = conversation.title
        // Single-user chats bind the paired member so that status tracking applies; other chats
        // only get the first avatar URL.
        if (conversation.isSingleUser) {
            model.person = conversation.pairedMember
            model.updateTrackingMode = Avatar.UpdateTrackingMode.ALL_STATUS
        } else {
            model.avatarUrl = conversation.firstAvatarUrl
        }
        model.iconImage = if (conversation.isMuted) R.drawable.bell_muted_fill_16 else null
        model.gone()
        addHeaderComponent(avatarHeader)

        if (conversation.isMultiUser) {
            val barModel = presenceBar.model
            // Busy until the first page arrives or fails; partial conversations flip back to idle
            // immediately below.
            barModel.markBusy()
            barModel.showFullName = false
            barModel.showSeeMore = true
            barModel.avatarIndicatorMode = Avatar.UpdateTrackingMode.ALL_STATUS
            barModel.backgroundColorRes = ifDarkLight(R.color.grey_2, R.color.semantic_placeholder)

            // Partial conversations only know their selected members, so no paging is needed
            val presenceSource = if (conversation.isPartialConversation) {
                barModel.markIdle()
                val presence = ChatSelectedMemberPresence(conversation.pairedMembers.map {
                    Avatar.createForPerson(it)
                })
                // Any presence change marks the bar dirty so it redraws.
                presence.setDataChangedHandler { barModel.markDirty() }
                presence.registerPresenceMonitoring()
                presence
            } else {
                val presence = MemberPresence.createForConversation(conversation)
                presence.setDataChangedHandler { barModel.markDirty() }
                presence.registerPresenceMonitoring()
                // Passes memberPresenceFetchNextOnSuccess as the success step and an idle-marking
                // lambda for errors, so the busy state ends either way.
                presence.fetchNext(this, memberPresenceFetchNextOnSuccess) { barModel.markIdle() }
                presence
            }

            barModel.dataSource = presenceSource
            barModel.onAvatarClickListener = MNBiConsumer { _, _ -> }
            barModel.onSeeMoreClickListener = MNConsumer { }
            addHeaderComponent(presenceBar)
        }

        // Added last, so the divider sits below the avatar header and the presence bar.
        addHeaderComponent(
            DividerComponent.separator(ifDarkLight(MNColor.grey_3, MNColor.semantic_placeholder), true)
        )
    }

    open fun onSetupBody() {
        // The message list composable receives this fragment, so it can reach listState, the
        // handlers and renderEmptyChatState.
        addBodyComponent { com.syrino.android.features.chat.compose.ConversationMessageList(this) }
    }

    open fun onSetupFooter() {
        if (shouldShowTypingIndicator()) {
            // The indicator starts hidden and is added before the composer.
            indicator.model.gone()
            addInformerComponent(indicator)
        }

        onSetupComposerBar()
        addFooterComponent(composer)

        if (inputFocused && (!viewModel.conversation.goToMessageData.isNotEmpty ||
                conversation.goToMessageData.replyToId <= -1L)
        ) {
            post { }
        }
    }

    open fun onSetupTitle() {
        // Subclasses that return false skip both the title setup and updateTitle.
        if (!shouldHaveTitleComponent()) return

        val component = titleHeader
        val model = component.model
        val icon = if (conversation.isMuted) R.drawable.bell_muted_fill_16 else null
        // Branch order matters. isNew is checked first, so a new chat gets a cleared title
        // whatever its type. Multi-user is checked before single-user, and the thread title is
        // reached only when none of those matched.
        when {
            conversation.isNew -> {
                model.clearTitle()
                model.toggleBottomDivider(false)
            }
            conversation.isMultiUser -> {
                model.setAvatarTitle(conversation.firstAvatarUrl, conversation.title, icon)
                model.toggleBottomDivider(false)
            }
            conversation.isSingleUser -> {
                conversation.pairedMember?.let { model.setPersonTitle(it, Avatar.UpdateTrackingMode.ALL_STATUS) }
                model.toggleBottomDivider(true)
            }
            conversation.isThread -> {
                model.setTitle(MNString.fromStringRes(R.string.replies))
            }
            else -> {
                model.setAvatarTitle(conversation.firstAvatarUrl, conversation.title, icon)
                model.toggleBottomDivider(true)
            }
        }

        model.colorStyle = TitleColorStyle.DEFAULT_DARK
        model.cornerStyle = 0

        val onOptionsChanged = { component.model.markDirty() }
        // Runs after the when, so for group chats this setTitle comes after whichever branch
        // already matched.
        if (conversation.isGroupChat) model.setTitle(conversation.title)
        model.setPrimaryRightIcon(R.drawable.more_24) {
            // Marks the title model dirty before dispatching the options action.
            onOptionsChanged()
            ConversationCallbackConsumer(this, app.callbacks.SwitchConsumer(this, component, -1), 0).accept(null)
        }
        // Attached only after the model is fully configured.
        component.attachToFragment(this)
    }

    /**
     * Called on setup for existing chats and on every incoming message. When the chat is empty it
     * shows the avatar header; otherwise it fills the title header and hides the avatar header.
     */
    open fun updateTitle() {
        if (!shouldHaveTitleComponent()) return

        val empty = conversation.isEmpty
        if (empty) {
            val model = avatarHeader.model
            model.title = conversation.title
            model.avatarUrl = conversation.firstAvatarUrl
            model.iconImage = if (conversation.isMuted) R.drawable.bell_muted_fill_16 else null
            // Only single-user chats track status, matching onSetupHeader.
            model.updateTrackingMode = if (conversation.isSingleUser) {
                Avatar.UpdateTrackingMode.ALL_STATUS
            } else {
                Avatar.UpdateTrackingMode.NONE
            }
            if (conversation.isSingleUser) {
                model.setOnClickHandler { onSetupUserProfileClick().invoke(conversation.recipientId) }
            } else if (conversation.isGroupChat) {
                model.setOnClickHandler { }
            } else if (conversation.isSolmeBexAllMemberChat) {
                model.setOnClickHandler { }
            } else {
                Timber.e("Cannot set avatar header state: unknown empty conversation type.")
            }
            model.toggleGone(false)
            model.markDirty()
            // Follows toggleGone(false), so the avatar header ends visible only for empty chats
            // that are not group chats.
            avatarHeader.model.toggleGone(conversation.isGroupChat)
        } else {
            val icon = if (conversation.isMuted) R.drawable.bell_muted_fill_16 else null
            when {
                conversation.isSingleUser -> {
                    val model = titleHeader.model
                    conversation.pairedMember?.let {
                        model.setPersonTitle(it, Avatar.UpdateTrackingMode.ALL_STATUS) { }
                    }
                    model.toggleBottomDivider(true)
                    model.markDirty()
                    avatarHeader.model.toggleGone(true)
                }
                conversation.isGroupChat -> {
                    val model = titleHeader.model
                    model.setTitleIcon(conversation.title, icon) { }
                    model.toggleBottomDivider(false)
                    model.markDirty()
                    avatarHeader.model.toggleGone(true)
                }
                conversation.isSolmeBexAllMemberChat -> {
                    val model = titleHeader.model
                    model.setAvatarTitle(conversation.firstAvatarUrl, conversation.title, icon) { }
                    model.toggleBottomDivider(false)
                    model.markDirty()
                    avatarHeader.model.toggleGone(true)
                }
                else -> {
                    Timber.e("Cannot set avatar header state: unknown populated conversation type.")
                }
            }
            // Runs after every populated branch, the unknown-type branch included, so the avatar
            // header is always hidden once messages exist.
            avatarHeader.model.toggleGone(true)
        }
    }

    @Composable
    private fun EmptyChatState() {
        // Single-user chats use the paired member's first name and fall back to the title when
        // there is no paired member or no first name.
        val firstName = if (conversation.isSingleUser) {
            conversation.pairedMember?.firstName ?: conversation.title
        } else {
            conversation.title
        }
        ChatEmptyStateComponent(
            ChatEmptyStateModel(conversation.recipientId, firstName, conversation.isSingleUser),
            Modifier.fillMaxWidth().padding(MNTheme.spaces.spacing300)
        ) { }
    }

    /** The empty-chat header, for callers outside this class (the body's restart lambda). */
    @Composable
    fun renderEmptyChatState() {
        EmptyChatState()
    }

    /* Lifecycle */
    override fun onPause() {
        // Cleared before super.onPause, so the conversation counts as inactive as the fragment
        // leaves the foreground.
        conversation.isConversationActive = false
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Set after super.onResume and before the shouldUpdateResume check, so it is restored even
        // when a subclass skips the rest.
        conversation.isConversationActive = true
        if (!shouldUpdateResume()) return

        if (shouldMarkMessagesRead()) conversation.markRead(this)

        // After a disconnect, only a refresh runs; read marking has already happened, but
        // go-to-message and the end-of-list refresh are skipped.
        if (conversation.wasDisconnected) {
            lifecycleScope.launch { refresh() }
            return
        }

        if (viewModel.conversation.goToMessageData.isNotEmpty) {
            // Reply case: outside a thread, with replyToId at 0 or more, the parent message is
            // looked up by messageData.id. The method returns whether or not it was found. A
            // replyToId of -1 falls through to scrolling to messageId.
            if (!conversation.isThread && viewModel.conversation.goToMessageData.replyToId > -1L) {
                val replyTo = conversation.firstOrNull {
                    it.messageData.id == viewModel.conversation.goToMessageData.replyToId
                }
                if (replyTo != null) {
                    lifecycleScope.launch { navigateToChat(replyTo.id, true) }
                }
                return
            }
            val message = conversation.firstOrNull {
                it.messageData.id == viewModel.conversation.goToMessageData.messageId
            }
            if (message != null) {
                // The position comes from the conversation and is scrolled to without animation.
                val itemPosition = conversation.getItemPosition(message)
                lifecycleScope.launch { listState.scrollToItem(itemPosition) }
            }
            return
        }

        // Refreshes only for a chat with messages that is already at its end, and scrolls to the
        // end on success.
        if (!emptyOrNew && isScrolledToLastItem) {
            refresh({ scrollListToEnd() }, { })
        }
    }

    override fun onBack(onContinueBack: MNAction?) {
        // A clean draft continues back at once. A dirty draft shows the discard dialog, whose
        // first callback continues back and whose second does nothing.
        if (!conversation.draft.isDirty) {
            onContinueBack?.run()
        } else {
            DialogUtil.showDraftDirtyDiscardDialog({ onContinueBack?.run() }, { })
        }
    }

    override fun onFragmentResult(requestId: String, result: Serializable?) {
        super<FullComponentFragment>.onFragmentResult(requestId, result)
        // The result is cast to GifData, so any other result type throws. The GIF's originalUrl is
        // wrapped as an "image/gif" ExternalFileInfo.
        val info = ExternalFileInfo.create("image/gif", (result as GifData).originalUrl)
        // Hands the file to whatever onGifSelected holds, which is set through attachmentConsumer.
        MNCallback.safeInvoke(onGifSelected, info)
    }

    /* Event handlers */
    @CallSuper
    open fun onMessage(messagePayload: ChatMessagePayload) {
        // Runs for every payload, so the header switches from the empty-chat layout once the first
        // message arrives.
        updateTitle()

        if (messagePayload.isNewMessage) {
            // At the end of the list a new message scrolls into view and is marked read when
            // shouldMarkMessagesRead allows it. Otherwise the floating badge appears, and tapping
            // it scrolls to the end.
            if (isScrolledToLastItem) {
                scrollListToEnd()
                if (shouldMarkMessagesRead()) conversation.markRead(this)
            } else {
                setFloatingBadgeTitle(R.string.new_messages)
                setShouldShowFloatingBadge(true)
            }
        }
    }

    @CallSuper
    open fun onMessageSent() {
        // The sent draft's attachment leaves the composer (as the legacy chat's send does); a new
        // chat's first message gives it an id, and with it the key its next drafts go under.
        composer.model.followDraftKey(conversation.draftRepositoryKey)
        // Clears only the attachment shown in the composer; the draft key change comes first.
        composer.attachmentComponent.model.setAttachment(null)
        // markIdle returns the model, so markDirty chains onto it to redraw.
        composer.model.markIdle().markDirty()
        scrollListToEnd()
    }

    open fun onChatMessageClickHandler(newConversation: Conversation) {
        // Inside a thread, tapping a message does nothing.
        if (!conversation.isThread) {
            lifecycleScope.launch { navigateToChat(newConversation.id, false) }
        }
    }

    /**
     * The parameter shadows the fragment's conversation, so this@BaseConversationDetailFragment is
     * needed to reach the screen's own chat.
     */
    open fun onChatMessageLongClickHandler(conversation: Conversation) {
        val actions = buildList {
            // Copy is offered only for "text" and "emoji" messages. Reply is offered only outside
            // a thread and only when the tapped message has threads enabled.
            if (conversation.messageData.type == "text" || conversation.messageData.type == "emoji") {
                add(ActionWithTitle(R.string.copy_text, MNAction { com.syrino.android.app.managers.AppUtil.setClipboardText(conversation.messageData.text, showToast = true) }))
            }
            if (!this@BaseConversationDetailFragment.conversation.isThread && conversation.areThreadsEnabled) {
                add(ActionWithTitle(R.string.reply, MNAction {
                    lifecycleScope.launch { navigateToChat(conversation.id, true) }
                }))
            }
        }

        // No dialog is shown when no action applies.
        if (actions.isNotEmpty()) {
            val builder = SmallDialogBuilder()
            for (action in actions) {
                builder.addAction(action)
            }
            builder.show()
        }
    }

    override fun externalRefresh() {
        refresh()
    }

    fun refresh(onSuccess: MNAction = MNAction { }, onError: MNConsumer<CommandError> = MNConsumer { }) {
        // Launched in lifecycleScope, so a refresh still pending when the lifecycle is destroyed
        // is cancelled along with its callbacks.
        lifecycleScope.launch { viewModel.refresh(onSuccess, onError) }
    }

    /**
     * On success, `onMessageSent` runs before `onComplete`, so the list scrolls before the
     * caller's completion step.
     */
    // region the composer's send, for the event consumer
    /** Sends the composer's draft; [onComplete] runs whether it was sent or not. */
    fun submitComposer(onComplete: MNAction) = sendMessage(onComplete)
    // endregion

    private fun sendMessage(onComplete: MNAction) {
        // The fourth argument runs only onComplete, so on failure the attachment is not cleared
        // and the list does not scroll here.
        conversation.sendMessage(
            this,
            conversation.draft,
            ConversationDetailAction(this, MNAction { onMessageSent(); onComplete.run() }, 1),
            { onComplete.run() }
        )
    }

    private suspend fun navigateToChat(conversationId: Long, focusInput: Boolean) {
        Conversations.getOrFetch(
            this,
            conversationId,
            onSuccess = { },
            onError = { }
        )
    }

    /* Scrolling */
    fun bottomFirstVisibleItemIndex(): Int =
        if (isReversed) {
            // Reversed: the newest item is at the bottom, at index 0, so the first visible index
            // is the bottom one. Otherwise the last visible item's index is used, or 0 when
            // nothing is laid out.
            listState.firstVisibleItemIndex
        } else {
            listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
        }

    /**
     * Reversed lists end at 0; otherwise the end is messagesLastIndex.
     */
    fun lastItemIndex(): Int = if (isReversed) 0 else conversation.messagesLastIndex

    fun scrollListToEnd(animate: Boolean = true) {
        scrollToIndex(lastItemIndex(), animate)
    }

    private fun scrollToIndex(index: Int, animate: Boolean) {
        // Indexes outside 0..messagesLastIndex only log a warning. For example, if
        // messagesLastIndex is -1, even index 0 is rejected.
        if (index >= 0 && index <= conversation.messagesLastIndex) {
            // The scroll is posted and then launched (in the list's [scope]), so it runs after
            // pending view work rather than inside the current call.
            post(DetailRefreshRunnable(this, animate, index))
            return
        }
        Timber.w("Invalid index $index.")
    }

    /* Configuration */
    open fun shouldMarkMessagesRead(): Boolean = isResumed

    /**
     * Scrolling is left to the message list; the body container itself does not scroll.
     */
    override fun canBodyScroll(): Boolean = false

    override fun canScrollDown(): Boolean = true

    override fun canScrollUp(): Boolean = true

    open fun enableNestedScrolling(): Boolean = false

    override fun isPopupNavigation(): Boolean = true

    open fun onSetupLinkClickHandler(): (String) -> Unit = { }

    open fun onSetupUserProfileClick(): (Long) -> Unit = { }

    open fun shouldHaveTitleComponent(): Boolean = true

    open fun shouldShowTypingIndicator(): Boolean = true

    open fun shouldUpdateResume(): Boolean = true

    companion object {
        /**
         * Argument keys read by viewModel and inputFocused; create() writes only the conversation.
         */
        const val ARGUMENT_CONVERSATION = "conversation"
        const val ARGUMENT_INPUT_FOCUSED = "input_focused"

        fun create(conversation: Conversation): BaseConversationDetailFragment {
            val fragment = BaseConversationDetailFragment()
            // A freshly constructed fragment normally has no arguments, so a new Bundle is used,
            // and any existing arguments are kept.
            val arguments = fragment.arguments ?: Bundle()
            arguments.putSerializable(ARGUMENT_CONVERSATION, conversation)
            fragment.arguments = arguments
            return fragment
        }
    }
}
