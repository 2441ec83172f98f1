/*
 * Runs a pair or group chat screen whose composer switches with the conversation's private-chat
 * flag: when chat is disabled, the normal composer is gone and a disabled bar with an explanation
 * appears instead. refreshPrivateChatState reapplies that choice after toggle events and after
 * each member-presence page. The companion builds a Conversation, either from partial data or from
 * members, and beginCreate decides whether to open the screen at once, after a blocked-members
 * warning, or through a safe invoke.
 */
package com.syrino.android.features.chat.fragments

import android.os.Bundle

import app.handlers2.SwitchedAction

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.navigation.SingleInstanceNavigation
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.Person
import com.syrino.android.features.chat.api.TogglePrivateChatHandler
import com.syrino.android.features.chat.component.ComposerBarDisabledComponent
import com.syrino.android.features.chat.component.ComposerBarDisabledModel
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.services.ChatMessagesServiceImpl
import com.syrino.android.features.chat.services.ConversationStarterServiceImpl
import com.syrino.android.features.chat.usecases.GetConversationStarterUseCaseImpl
import com.syrino.android.features.chat.usecases.GetMessagesUseCaseImpl
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.ui.dialogs.SmallDialogBuilder

@SingleInstanceNavigation
class PairConversationDetailFragment : BaseConversationDetailFragment() {
    
    /**
     * Subscribes with this fragment as owner, so each private-chat toggle event rechecks the
     * composer state.
     */
    override fun onSetupComponents() {
        super.onSetupComponents()

        TogglePrivateChatHandler()
            .subscribeToEvent(this) { refreshPrivateChatState() }
    }

    /**
     * Kept in a field so the overridden getter returns the same consumer instance on every read.
     */
    private val memberPresenceConsumer: MNConsumer<Int> = MNConsumer { notifyMemberPresence(it) }

    override val memberPresenceFetchNextOnSuccess: MNConsumer<Int>
        get() = memberPresenceConsumer

    private fun notifyMemberPresence(it: Int) {
        // Runs the base class's presence consumer first, then syncs the composer with any change
        // in the flag.
        MNCallback.safeInvoke(super.memberPresenceFetchNextOnSuccess, it)
        refreshPrivateChatState()
    }

    /** Composer and Footer **/


    private val disabledComposerBar = ComposerBarDisabledComponent(ComposerBarDisabledModel())

    /**
     * The composer starts gone when private chat is disabled; refreshPrivateChatState keeps it in
     * step later.
     */
    override fun onSetupComposerBar() {
        super.onSetupComposerBar()

        (this.composer.model as ComposerBarModel).toggleGone(conversation.isPrivateChatDisabled)
    }

    override fun onSetupFooter() {
        super.onSetupFooter()

        this.addFooterComponent(disabledComposerBar)

        val disabledComposerBarModel = disabledComposerBar.model as ComposerBarDisabledModel
        // Starts visible exactly when the normal composer starts gone, so one of the two bars
        // shows.
        disabledComposerBarModel.toggleVisible(conversation.isPrivateChatDisabled)

        // The message differs for a one-to-one conversation and a conversation with several
        // people.
        if (conversation.isSingleUser) {
            disabledComposerBarModel.setMessageRes(R.string.disabled_message_one_on_one_text)
        } else {
            disabledComposerBarModel.setMessageRes(R.string.disabled_message_n_to_n_text)
        }
    }

    fun refreshPrivateChatState() {
        // Example: isPrivateChatDisabled = true gives isPrivatized = false, so the disabled bar
        // becomes visible and the composer gone; false gives the reverse.
        val isPrivatized = !conversation.isPrivateChatDisabled

        val disabledComposerBarModel = disabledComposerBar.model as ComposerBarDisabledModel
        disabledComposerBarModel.toggleVisible(!isPrivatized)

        val composerBarModel = composer.model as ComposerBarModel
        composerBarModel.toggleGone(!isPrivatized)
    }

    /** Static & Launch Methods **/


    companion object {

        fun launchForPartialConversation(
            partialConversationData: ConversationData
        ) {
            val conversationFragment = PairConversationDetailFragment()
            // Keeps any existing arguments and adds the conversation under the "conversation" key,
            // so the key must match wherever the fragment reads it back.
            val arguments = conversationFragment.arguments ?: Bundle()
            val conversation = Conversation.beginWithPartialConversation(
                partialConversationData,
                GetMessagesUseCaseImpl(ChatMessagesServiceImpl()),
                GetConversationStarterUseCaseImpl(ConversationStarterServiceImpl())
            )
            arguments.putSerializable("conversation", conversation)
            conversationFragment.arguments = arguments
            conversationFragment.show()
        }

        /**
         * A method intended to be called when we already know the member we should chat with.
         * */
        @JvmStatic
        fun launchForMember(
            member: PersonThinData
        ) { launchForMember(Person.create(member)) }

        @JvmStatic
        fun launchForMember(
            member: Person
        ) { launchForMembers(mutableListOf(member)) }

        /**
         * Confirmation goes to ConversationCallbacks kind 16, which shows the created fragment.
         */
        @JvmStatic
        fun launchForMembers(
            members: List<Person>
        ) {
            beginCreate(
                conversation = Conversation.beginWithMembers(
                    members,
                    GetMessagesUseCaseImpl(ChatMessagesServiceImpl()),
                    GetConversationStarterUseCaseImpl(ConversationStarterServiceImpl())
                ),
                onConfirmed = ConversationCallbacks(16)
            )
        }

        @JvmStatic
        fun beginCreate(
            conversation: Conversation,
            inputFocused: Boolean = false,
            onConfirmed: MNConsumer<PairConversationDetailFragment>
        ) {
            // Packs the callback, conversation and focus flag into one action that every path
            // below runs.
            val toFragment = SwitchedAction(onConfirmed, conversation, inputFocused, 3)

            // Single-user conversations are checked first, so they open directly even if
            // hasBlockedMembers is also true.
            if (conversation.isSingleUser) {
                toFragment.run()
                return
            }

            if (conversation.hasBlockedMembers) {
                // The network's conversation-muting flag only changes the button label, Mute and
                // archive or Archive, and is passed on to MuteArchiveAction.
                val showMuteButton =
                    AppSession.getCurrentNetwork().isFeatureFlagEnabled(FeatureFlag.CONVERSATION_MUTING)
                val muteButtonTextResId = if (showMuteButton) {
                    R.string.mute_archive_button_title
                } else {
                    R.string.archive_button_title
                }

                SmallDialogBuilder()
                    .withTitle(R.string.chat_with_blocked_members_text)
                    .withSubtitle(R.string.chat_with_blocked_members_title)
                    .withGutters(
                        ActionWithTitle(muteButtonTextResId,
                            MuteArchiveAction(conversation, showMuteButton, 2)),
                        ActionWithTitle(R.string.continue_text, toFragment)
                    )
                    .show()
                return
            }

            // The common path for conversations with several people and no blocked members.
            MNCallback.safeInvoke(toFragment)
        }
    }

}
