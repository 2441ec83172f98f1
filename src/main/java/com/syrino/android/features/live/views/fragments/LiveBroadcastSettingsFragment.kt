package com.syrino.android.features.live.views.fragments

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.ui.components.SwitchComponent
import com.syrino.android.ui.components.SwitchModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * The live stream's settings (from its view options): camera mirror, voice focus and background
 * blur of the member's own camera and microphone, each switched on the broadcast at once.
 */
class LiveBroadcastSettingsFragment : FullComponentFragment() {

    /** The broadcast these settings belong to (argument "live_broadcast"). */
    val liveBroadcast: LiveBroadcast by lazy { getArgumentSafe<LiveBroadcast>("live_broadcast", LiveBroadcast.empty()) }

    override fun isPopupNavigation(): Boolean = true

    override fun onSetupComponents() {
        super.onSetupComponents()
        val broadcast = liveBroadcast
        addBodyComponent(setting(R.string.live_setting_mirror_camera, broadcast.isCameraMirrored) { broadcast.setCameraMirrored(it) })
        addBodyComponent(setting(R.string.live_setting_voice_focus, broadcast.isVoiceFocusEnabled) { broadcast.setVoiceFocusEnabled(it) })
        addBodyComponent(setting(R.string.live_setting_background_blur, broadcast.isBackgroundBlurEnabled) { broadcast.setBackgroundBlurEnabled(it) })
    }

    private fun setting(title: Int, on: Boolean, apply: (Boolean) -> Unit): SwitchComponent {
        val model = SwitchModel().setTitle(MNString.fromStringRes(title)).setToggled(on)
        model.onToggleHandler = MNConsumer { apply(it.isToggled) }
        return SwitchComponent(model).withDefaultHorizontalMargins()
    }

    companion object {
        @JvmStatic
        fun create(liveBroadcast: LiveBroadcast): LiveBroadcastSettingsFragment =
            LiveBroadcastSettingsFragment().withArgs("live_broadcast" to liveBroadcast)
    }
}
