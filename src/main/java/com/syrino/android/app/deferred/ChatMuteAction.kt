package com.syrino.android.app.deferred

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable

/**
 * The space menu's chat mute entry: mutes the chat of space [spaceId] (its conversation has the
 * space's id), or unmutes it when [isMuted]; [onDone] runs once the server agreed.
 */
class ChatMuteAction(
    val conversation: Conversation?,
    val onDone: MNAction,
    val spaceId: Long,
    val isMuted: Boolean
) : MNAction, Serializable {

    override fun runThrows() {
        LoadingDialog.showDark()
        NetworkPresenter.muteConversation(
            FragmentNavigator.subscriptionHandler,
            conversation?.id ?: spaceId,
            !isMuted,
            onDone,
            MNConsumer<CommandError> { error ->
                // LinkActionConsumer 0 logs the failed (un-)mute of the space chat.
                app.deferred.LinkActionConsumer(isMuted, 0).accept(error)
                LoadingDialog.close()
                ToastUtil.showError(error)
            }
        )
    }
}
