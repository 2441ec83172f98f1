package com.syrino.android.features.live.views.dialogs

import app.handlers.SwitchAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.views.fragments.ReadyToGoCreatorFragment
import com.syrino.android.features.live.views.fragments.ReadyToGoInviteeFragment
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import java.io.Serializable

/**
 * The get-ready step before going on stage: the creator's screen ([ReadyToGoCreatorFragment]) for
 * the host, the invitee's ([ReadyToGoInviteeFragment]) for an invited speaker, full screen. The
 * screen's answer reaches [lazySuccessConsumer] (the meeting joined) or [lazyErrorConsumer].
 */
class ReadyToGoDialog private constructor(
    val liveBroadcast: LiveBroadcast,
    val onDismiss: MNAction,
    onSuccess: MNConsumer<ChimeMeetingData>,
    onError: MNConsumer<Throwable>,
) : Serializable {

    val lazySuccessConsumer: Lazy<MNConsumer<ChimeMeetingData>> = lazyOf(MNConsumer { data ->
        FullScreenContainerDialog.dismissIfShowing()
        onSuccess.accept(data)
    })
    val lazyErrorConsumer: Lazy<MNConsumer<CommandError>> = lazyOf(MNConsumer { error -> onError.accept(error) })

    fun show() {
        val fragment = if (liveBroadcast.isCreator) {
            ReadyToGoCreatorFragment.create(liveBroadcast, onDismiss, { SwitchAction(this, it, 25).run() }, { SwitchAction(this, it, 24).run() })
        } else {
            ReadyToGoInviteeFragment.create(liveBroadcast, onDismiss, { SwitchAction(this, it, 25).run() }, { SwitchAction(this, it, 24).run() })
        }
        FullScreenContainerDialog.present(fragment)
    }

    companion object {
        @JvmStatic
        fun create(
            liveBroadcast: LiveBroadcast,
            onDismiss: MNAction,
            onSuccess: MNConsumer<ChimeMeetingData>,
            onError: MNConsumer<Throwable>,
        ): ReadyToGoDialog = ReadyToGoDialog(liveBroadcast, onDismiss, onSuccess, onError)
    }
}
