/*
 * Shows a chat with its members, adding to the base conversation detail screen a footer bar that
 * stands in for the composer when private chat is disabled. The static entry points lead into a
 * beginCreate: this class's version builds the fragment, attaches the conversation and hands it to
 * a confirmation callback, first asking the user through a dialog when a conversation with more
 * than one user has blocked members. After setup, composer visibility is recomputed whenever a
 * member presence page loads and whenever the private chat toggle event fires.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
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
import com.syrino.android.ui.dialogs.SmallDialogBuilder

@SingleInstanceNavigation
class LegacyPairConversationDetailFragment : LegacyBaseConversationDetailFragment() {

    /**
     * Footer shown in place of the composer when private chat is disabled;
     * refreshComposerVisibility sets it from the same flag as the composer.
     */
    private val composerBarDisabledComponent = ComposerBarDisabledComponent(ComposerBarDisabledModel())

    /**
     * Held in a field so getMemberPresenceFetchNextOnSuccess returns the same consumer instance on
     * every call.
     */
    private val memberPresenceFetchNextCallback = MNConsumer<Int> { onMemberPresenceSuccess(it) }

    companion object {

        @JvmStatic
        fun beginCreate(conversation: Conversation, onConfirmed: MNConsumer<LegacyPairConversationDetailFragment>) {
            // Deferred so the fragment is created only on paths that go ahead: at once when there
            // is a single user or no blocked members, or when the user taps continue in the
            // dialog.
            val fragmentAction = MNAction {
                val fragment = LegacyPairConversationDetailFragment()
                fragment.conversation = conversation
                MNCallback.safeInvoke(onConfirmed, fragment)
            }

            // Single-user conversations skip the blocked-members check and run the action directly
            // rather than through safeInvoke.
            if (conversation.isSingleUser) {
                fragmentAction.run()
            } else {
                if (conversation.hasBlockedMembers) {

                    val currentNetwork = AppSession.getCurrentNetwork()
                    // With muting enabled the first dialog button reads mute and archive,
                    // otherwise archive only; the same flag is passed to MuteArchiveAction.
                    val isMuteConversationFeatureEnabled = currentNetwork.isFeatureFlagEnabled(FeatureFlag.CONVERSATION_MUTING)
                    val muteArchiveButtonResId = if (isMuteConversationFeatureEnabled) R.string.mute_archive_button_title
                                                 else R.string.archive_button_title

                    SmallDialogBuilder()
                        .withTitle(R.string.chat_with_blocked_members_text)
                        .withSubtitle(R.string.chat_with_blocked_members_title)
                        .withGutters(ActionWithTitle(muteArchiveButtonResId, MuteArchiveAction(conversation, isMuteConversationFeatureEnabled, 0)),
                                     ActionWithTitle(R.string.continue_text, fragmentAction))
                        .show()
                } else {
                    MNCallback.safeInvoke(fragmentAction)
                }
            }
        }

        @JvmStatic
        fun launchForMember(member: PersonThinData) {
            launchForMember(Person.create(member))
        }

        @JvmStatic
        fun launchForMember(member: Person) {
            launchForMembers(arrayListOf(member))
        }

        @JvmStatic
        fun launchForMembers(members: List<Person>) {
            // Starts a new conversation from the members, with the message and
            // conversation-starter use cases wired to their service implementations.
            beginCreate(Conversation.beginWithMembers(members,
                                                      GetMessagesUseCaseImpl(ChatMessagesServiceImpl()),
                                                      GetConversationStarterUseCaseImpl(ConversationStarterServiceImpl())),
                        ConversationCallbacks(15))
        }

        fun launchForPartialConversation(partialConversationData: ConversationData) {
            // Goes through the base class beginCreate rather than this class's, and shows the
            // fragment it returns.
            LegacyBaseConversationDetailFragment.beginCreate(Conversation.beginWithPartialConversation(partialConversationData,
                                                                  GetMessagesUseCaseImpl(ChatMessagesServiceImpl()),
                                                                  GetConversationStarterUseCaseImpl(ConversationStarterServiceImpl()))).show()
        }
    }

    /**
     * Replaces the base success consumer so each member presence load also refreshes the composer.
     */
    override fun getMemberPresenceFetchNextOnSuccess(): MNConsumer<Int> = memberPresenceFetchNextCallback

    private fun onMemberPresenceSuccess(count: Int) {
        // The base consumer runs first, so its handling of the count happens before visibility is
        // recomputed.
        MNCallback.safeInvoke(super.getMemberPresenceFetchNextOnSuccess(), count)
        refreshComposerVisibility()
    }

    /**
     * The bar and the composer are set from one flag in opposite senses: with private chat
     * disabled the bar is shown and the composer hidden, and the reverse otherwise.
     */
    fun refreshComposerVisibility() {
        composerBarDisabledComponent.model.toggleVisible(conversation.isPrivateChatDisabled)
        composer.model.toggleGone(conversation.isPrivateChatDisabled)
    }

    override fun onSetupComponents() {
        super.onSetupComponents()
        // Recomputes visibility whenever the private chat setting is toggled while this screen is
        // subscribed.
        TogglePrivateChatHandler().subscribeToEvent(this) { refreshComposerVisibility() }
    }

    override fun onSetupComposerBar() {
        super.onSetupComposerBar()
        // Sets the composer's initial state at setup; the disabled bar gets its matching state in
        // onSetupFooter.
        composer.model.toggleGone(conversation.isPrivateChatDisabled)
    }

    override fun onSetupFooter() {
        super.onSetupFooter()
        addFooterComponent(composerBarDisabledComponent)
        composerBarDisabledComponent.model.toggleVisible(conversation.isPrivateChatDisabled)
        // The explanatory text depends on whether the chat has a single user or several members.
        composerBarDisabledComponent.model.messageRes = when (conversation.isSingleUser) {
            true -> R.string.disabled_message_one_on_one_text
            false -> R.string.disabled_message_n_to_n_text
        }
    }
}
