package com.syrino.android.features.live.components

import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import app.handlers2.MultiBranchConsumer
import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice
import com.syrino.android.R
import com.syrino.android.features.live.models.MicrophoneMeter
import com.syrino.android.ui.components.DropdownComponent
import com.syrino.android.ui.components.DropdownModel
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

/**
 * The camera and microphone setup on the get-ready screens: the camera choice, mirroring, blur,
 * voice isolation, and the microphone meter (on while [isMicMeterActive]).
 */
class LiveBroadcastMediaSetupComposite(model: LiveBroadcastMediaSetupModel) :
    BaseCompositeComponent<LiveBroadcastMediaSetupComposite, LiveBroadcastMediaSetupModel>(model) {

    private var micMeterActive = false
    private var meter: MicrophoneMeter? = null
    private var levelView: TextView? = null
    private val setupModel: LiveBroadcastMediaSetupModel get() = model

    override fun onSetupComponents() {
        val context = viewContext
        val column = rootView as LinearLayout
        // The camera choice: a pick selects it and sets the mirroring for its kind (MultiBranchConsumer 26).
        addComponent(DropdownComponent(DropdownModel().apply {
            setEntries(setupModel.availableCameras)
            setSelectedIndex(setupModel.availableCameras.indexOf(setupModel.selectedCamera))
            labelOf = { (it as MediaDevice?)?.label.orEmpty() }
            onItemSelectedHandler = MultiBranchConsumer(this@LiveBroadcastMediaSetupComposite, this, 26)
        }))
        addComponent(recycler) // the mirroring check box
        recycler.rootView.id = R.id.live_mirror_checkbox
        column.addView(CheckBox(context).apply {
            id = R.id.live_blur_checkbox
            setText(R.string.live_blur_background)
            isChecked = setupModel.isBlurBackground
            setOnCheckedChangeListener { _, checked -> setupModel.setBlurBackground(checked) }
        })
        column.addView(CheckBox(context).apply {
            id = R.id.live_voice_focus_checkbox
            setText(R.string.live_voice_focus)
            isChecked = setupModel.isVoiceIsolation
            setOnCheckedChangeListener { _, checked -> setupModel.setVoiceIsolation(checked) }
        })
        levelView = TextView(context).apply { id = R.id.live_mic_level }
        column.addView(levelView)
        addComponent(progressComponent)
    }

    /** The microphone level as a bar, 0 to 100: set from the meter's readings. */
    val progressComponent = com.syrino.android.features.media.progress.ProgressBarComponent(com.syrino.android.features.media.progress.ProgressBarModel())

    override fun onPopulateView() {
        levelView?.text = if (micMeterActive) resolveString(R.string.live_microphone_on) else resolveString(R.string.live_microphone_off)
    }

    /** Starts or stops sampling the microphone level. */
    fun enableMicMeter(enabled: Boolean) {
        micMeterActive = enabled
        if (enabled) {
            meter = (meter ?: MicrophoneMeter { level -> levelView?.post { levelView?.text = "%.0f dB".format(level) } }).also { it.start() }
        } else {
            meter?.stop()
        }
        if (hasView()) onPopulateView()
    }

    fun isMicMeterActive(): Boolean = micMeterActive

    /** Ends the component: the microphone meter stops sampling. */
    override fun destroy() {
        meter?.stop()
        super.destroy()
    }

    // region mirror check box
    /**
     * The mirroring check box. Its model starts from the setup model; a tap mirrors the camera.
     * Callers that change the mirroring set its model and mark it dirty to redraw it.
     */
    val recycler: com.syrino.android.ui.components.CheckBoxComponent by lazy {
        val box = com.syrino.android.ui.components.CheckBoxModel()
            .setText(R.string.live_mirror_camera)
            .toggleChecked(setupModel.isCameraMirrored)
        box.setOnClickHandler(com.syrino.android.app.callbacks.MNConsumer { tapped -> setupModel.setCameraMirrored(tapped.isChecked) })
        com.syrino.android.ui.components.CheckBoxComponent(box)
    }
    // endregion
}
