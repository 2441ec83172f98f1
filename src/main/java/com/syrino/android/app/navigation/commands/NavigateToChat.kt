package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.ConversationType

/**
 * Opens [conversation]'s chat; [allowUnpaid] lets a member who has not paid in, [animated] shows it
 * with a transition.
 */
class NavigateToChat @JvmOverloads constructor(
    val conversation: Conversation,
    val allowUnpaid: Boolean = false,
    val animated: Boolean = false,
    successHandler: MNAction? = null,
    errorHandler: MNConsumer<in CommandError>? = null,
) : SolmeBexNavigationCommand() {
    private val success = successHandler
    private val failure = errorHandler

    override fun handleSolmeBexCommand(container: MainContainerFragment) {
        when (conversation.type) {
            // A pair or group chat opens as a row of the chat list opens it; the container opens space chats.
            ConversationType.PRIVATE, ConversationType.GROUP -> conversation.launchDetail(container).also { success?.run() }
            else -> container.launchConversation(conversation, animated, MNAction { success?.run() }, MNConsumer { failure?.accept(it) })
        }
    }
}
