/*
 * Dispatches the conversation detail screen's UI and chat events by a fixed index from 0 to 10,
 * and treats any other index as a consumed Conversation. Each branch casts the incoming item to
 * the type its handler expects, then works on the shared fragment: its view model's conversation
 * id, its conversation, its typing indicator and its presence bar. Indexes 0, 7 and 9 all open the
 * same member list on tab 0, and indexes 1 and 10 both call SolmeBex.refresh with different
 * IndexedCallback numbers. Follow-up work is passed on as ProgressButtonAction and IndexedCallback
 * objects that are picked by number.
 */
package com.syrino.android.features.chat.fragments

import callbacks.IndexedCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.data.json.chat.TypingEventData
import com.syrino.android.features.chat.component.detail.ChatTypingModel
import com.syrino.android.features.chat.data.ChatMessagePayload
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.headers.AvatarHeaderModel
import com.syrino.android.ui.components.subcomponent.title.AvatarGutterModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

class ConversationEventConsumer(
    val fragment: BaseConversationDetailFragment,
    val index: Int
) : MNConsumer<Any?>,
    Serializable {
    @Throws(Exception::class)
    override fun acceptThrows(
        item: Any?
    ) {
        // The index is fixed at construction, so the item handed in must match that branch's type;
        // a TypingEventData sent to a consumer built with index 2, for example, fails the
        // ComposerBarModel cast with ClassCastException.
        when (index) {
            0 ->
                onCarouselHeaderTextButtonClicked(item as TextGutterModel)
            1 ->
                onAvatarScrollButtonClicked(item as AvatarGutterModel)
            2 ->
                onComposerBarShouldSubmit(item as ComposerBarModel)
            3 ->
                fragment.onMessage(item as ChatMessagePayload)
            4 ->
                onTypingEventReceived(item as TypingEventData)
            5 ->
                onMissedConversationReceived(item as Boolean)
            6 ->
                onCarouselHeaderBusyChanged(item as Int)
            7 ->
                onCarouselButtonClicked(item as AvatarBarModel)
            8 ->
                onAvatarUserHeaderClicked(item as AvatarHeaderModel)
            9 ->
                onAvatarHeaderTextClicked(item as AvatarHeaderModel)
            10 ->
                onAvatarHeaderButtonClicked(item as AvatarHeaderModel)
            else ->
                onConversationConsumed(item as Conversation)
        }
    }

    @Throws(Exception::class)
    private fun onCarouselHeaderTextButtonClicked(
        item: TextGutterModel
    ) {
        ConversationMemberFragment.create(
            conversationId = fragment.viewModel.conversationId,
            initialTab = 0,
            memberCount = fragment.conversation.memberCount
        ).show()
    }

    @Throws(Exception::class)
    private fun onAvatarScrollButtonClicked(
        item: AvatarGutterModel
    ) {
        SolmeBex.refresh(
            this.fragment,
            fragment.viewModel.conversationId,
            IndexedCallback(21),
            IndexedCallback(22)
        )
    }

    private fun onComposerBarShouldSubmit(
        model: ComposerBarModel
    ) {
        // A busy model means a submit has already started, so returning here keeps a repeated tap
        // from starting a second one.
        if (model.isBusy) {
            return
        }

        Timber.d("Composer Commit Button Clicked...")

        model.markBusy()

        // Only a conversation that is single-user, or whose root conversation is single-user,
        // yields a paired member to check against the block list; every other conversation skips
        // straight to the submit with action 6.
        val member = when {
            fragment.conversation.isRootConversationSingleUser || fragment.conversation.isSingleUser -> fragment.conversation.pairedMember
            else -> null
        }

        member?.let {
            // When the current user has blacklisted the paired member, nothing is submitted. A
            // warning dialog is shown instead, carrying actions 3 and 4.
            if (AppSession.currentUser.hasBlacklistedMember(it.id)) {
                DialogUtil.showChatBlockedMemberWarning(
                    it,
                    ProgressButtonAction(fragment, 3),
                    ProgressButtonAction(fragment, 4)
                )
                return
            }
            // A submit to a paired member passes action index 5, while the general path below
            // passes index 6.
            fragment.submitComposer(
                ProgressButtonAction(fragment, 5)
            )
            return
        }
        fragment.submitComposer(
            ProgressButtonAction(fragment, 6)
        )
    }

    @Throws(Exception::class)
    private fun onTypingEventReceived(
        eventData: TypingEventData
    ) {
        val model: ChatTypingModel = fragment.indicator.model
        model.processTypingEvent(eventData)
        // The indicator is hidden once the processed event leaves nobody typing. For example, a
        // stop event from the only typer sets anyUsersTyping to false, so toggleGone receives
        // true.
        model.toggleGone(!model.anyUsersTyping)
        model.markDirty()

        // Follow up on this event after 30 seconds
        AppUtil.runAfterDelay(30000L, TypingEventTimeout(model, eventData, 0))
    }

    @Throws(Exception::class)
    private fun onMissedConversationReceived(
        refreshData: Boolean
    ) {
        // A conversation that is not new is reloaded through refresh. A new one only has its
        // loading placeholder removed and its title updated.
        if (!fragment.conversation.isNew()) {
            fragment.refresh(
                ProgressButtonAction(fragment, 2),
                IndexedCallback(25)
            )
        } else {
            // Remove loading placeholder
            BaseConversationDetailFragment.Companion.apply {
                fragment.removeBodyComponent(fragment.loadingPlaceholder)
            }
            fragment.updateTitle()
        }
    }

    @Throws(Exception::class)
    private fun onCarouselHeaderBusyChanged(
        membersCount: Int
    ) {
        // Update carousel view
        with(fragment.presenceBar.model as AvatarBarModel) {
            // The presence bar is marked for redraw and then taken out of its busy state.
            markDirty()
            markIdle()
        }
    }

    @Throws(Exception::class)
    private fun onCarouselButtonClicked(
        item: AvatarBarModel
    ) {
        ConversationMemberFragment.create(
            conversationId = fragment.viewModel.conversationId,
            initialTab = 0,
            memberCount = fragment.conversation.memberCount
        ).show()
    }

    @Throws(Exception::class)
    private fun onAvatarUserHeaderClicked(
        header: AvatarHeaderModel
    ) {
        // When the conversation has no paired member, the click does nothing.
        fragment.conversation.pairedMember?.let {
            ProfileFragment.createForUser(it.id).show()
        }
    }

    @Throws(Exception::class)
    private fun onAvatarHeaderTextClicked(
        header: AvatarHeaderModel
    ) {
        ConversationMemberFragment.create(
            conversationId = fragment.viewModel.conversationId,
            initialTab = 0,
            memberCount = fragment.conversation.memberCount
        ).show()
    }

    @Throws(Exception::class)
    private fun onAvatarHeaderButtonClicked(
        item: AvatarHeaderModel
    ) {
        SolmeBex.refresh(
            this.fragment,
            fragment.viewModel.conversationId,
            IndexedCallback(23),
            IndexedCallback(24)
        )
    }

    @Throws(Exception::class)
    private fun onConversationConsumed(
        conversation: Conversation
    ) {
        // The title is updated for every consumed conversation, before the thread check. The
        // message data copied into a thread comes from the fragment's current conversation, not
        // from the one passed in.
        fragment.updateTitle()

        // Carry the current message data over to a thread
        if (conversation.isThread()) {
            conversation.updateMessageData(fragment.conversation.messageData)
        }
    }
}
