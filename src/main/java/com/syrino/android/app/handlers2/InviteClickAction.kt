package com.syrino.android.app.handlers2

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable

/**
 * Runs once the chat of space [spaceId] was muted or unmuted ([wasMuted] is the state before):
 * closes the loading dialog and tells the member the new state.
 */
class InviteClickAction(val wasMuted: Boolean, val spaceId: Long) : MNAction, Serializable {

    override fun runThrows() {
        LoadingDialog.close()
        ToastUtil.showNeutral(if (wasMuted) R.string.chat_unmuted else R.string.chat_muted)
    }
}
