// Stand-in for the Amazon Chime SDK devices (com.amazonaws.services.chime.sdk.meetings.device).
package com.amazonaws.services.chime.sdk.meetings.device

enum class MediaDeviceType {
    AUDIO_BLUETOOTH, AUDIO_WIRED_HEADSET, AUDIO_BUILTIN_SPEAKER, AUDIO_HANDSET, AUDIO_USB_HEADSET,
    VIDEO_FRONT_CAMERA, VIDEO_BACK_CAMERA, VIDEO_EXTERNAL_CAMERA, OTHER
}

/** A camera or audio route, named by [label]. */
data class MediaDevice(val label: String, val type: MediaDeviceType, val id: String? = null) {
    override fun toString(): String = label
}

interface DeviceChangeObserver {
    fun onAudioDeviceChanged(freshAudioDeviceList: List<MediaDevice>)
}
