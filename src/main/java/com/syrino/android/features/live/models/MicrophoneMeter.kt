package com.syrino.android.features.live.models

import android.media.MediaRecorder
import app.ui.actions.UiAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil

/**
 * Samples the microphone level while live (every 200 ms through [UiAction] kind 1) and hands each
 * level in decibels to [levelConsumer]. [recorder] is the sampling recorder, null when none could
 * be opened (then nothing is reported).
 */
class MicrophoneMeter(val levelConsumer: MNConsumer<Double>) {
    var recorder: MediaRecorder? = null
        private set
    var isMicrophoneLive: Boolean = false
        private set

    fun start() {
        if (isMicrophoneLive) return
        isMicrophoneLive = true
        recorder = openRecorder()
        AppUtil.runAfterDelay(200L, UiAction(this, 1))
    }

    fun stop() {
        isMicrophoneLive = false
        runCatching { recorder?.release() }
        recorder = null
    }

    private fun openRecorder(): MediaRecorder? {
        val candidate = MediaRecorder()
        return runCatching {
            candidate.setAudioSource(MediaRecorder.AudioSource.MIC)
            candidate.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP)
            candidate.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
            candidate.setOutputFile("/dev/null")
            candidate.prepare()
            candidate.start()
            candidate
        }.getOrElse {
            runCatching { candidate.release() }
            null
        }
    }
}
