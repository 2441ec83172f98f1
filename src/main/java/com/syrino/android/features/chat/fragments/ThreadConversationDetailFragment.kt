/*
 * Shows the replies to one message as a conversation screen whose footer holds a disabled-composer
 * bar beside the normal composer. The bar's visibility is given isPrivateChatDisabled and the
 * composer's its negation. The bar's text depends on whether the root conversation is a
 * single-user chat. Instances are built through create, which attaches the thread as the
 * conversation argument.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.R
import com.syrino.android.app.navigation.SingleInstanceNavigation
import com.syrino.android.features.chat.component.ComposerBarDisabledComponent
import com.syrino.android.features.chat.component.ComposerBarDisabledModel
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.presenters.utils.HackUtil

/**
 * The replies to one message (a thread). While private chat is off in the chat the thread belongs
 * to, the composer gives way to the disabled bar.
 */
@SingleInstanceNavigation
class ThreadConversationDetailFragment : BaseConversationDetailFragment() {

    val disabledComposerBar = ComposerBarDisabledComponent(ComposerBarDisabledModel())

    override fun onSetupFooter() {
        super.onSetupFooter()
        addFooterComponent(disabledComposerBar)
        disabledComposerBar.model.setMessageRes(
            if (conversation.isRootConversationSingleUser) R.string.disabled_message_one_on_one_text
            else R.string.disabled_message_n_to_n_text
        )
        // Both calls read the same flag, so the bar and the composer switch together: when private
        // chat is disabled the composer is hidden.
        disabledComposerBar.model.toggleVisible(conversation.isPrivateChatDisabled)
        composer.model.setVisible(!conversation.isPrivateChatDisabled)
    }

    companion object {
        @JvmStatic
        fun create(thread: Conversation): ThreadConversationDetailFragment {
            val fragment = ThreadConversationDetailFragment()
            HackUtil.attachFragmentArg(fragment, ARGUMENT_CONVERSATION, thread)
            return fragment
        }
    }
}
