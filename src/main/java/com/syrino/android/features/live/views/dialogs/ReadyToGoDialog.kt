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
        // The invitee's screen closes itself once joined (ReadyToGoInviteeCallback 1).
        if (liveBroadcast.isCreator) FullScreenContainerDialog.dismissIfShowing()
        onSuccess.accept(data)
    })
    val lazyErrorConsumer: Lazy<MNConsumer<CommandError>> = lazyOf(MNConsumer { error -> onError.accept(error) })

    fun show() {
        val fragment = if (liveBroadcast.isCreator) {
            ReadyToGoCreatorFragment.create(liveBroadcast, onDismiss, Relay(this, 25), Relay(this, 24))
        } else {
            ReadyToGoInviteeFragment.create(liveBroadcast, onDismiss, Relay(this, 25), Relay(this, 24))
        }
        FullScreenContainerDialog.present(fragment)
    }

    /**
     * Hands a screen's answer to case [case] of [SwitchAction] with [dialog] (25: the meeting joined,
     * 24: an error). Serializable, as the screens keep their callbacks in their arguments.
     */
    private class Relay(val dialog: ReadyToGoDialog, val case: Int) : MNConsumer<Any?>, Serializable {
        override fun acceptThrows(value: Any?) = SwitchAction(dialog, value, case).run()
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
