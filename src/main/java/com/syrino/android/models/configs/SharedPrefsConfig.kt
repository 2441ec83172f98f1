package com.syrino.android.models.configs

import com.syrino.android.app.managers.AppSession

/**
 * Names of the shared-preference entries. Per-member entries (draft posts, sticky destination)
 * are suffixed with the current network and user ids.
 */
object SharedPrefsConfig {
    const val PREFS_NAME = "syrino_prefs"

    // Live broadcast setup: device-wide.
    @JvmStatic val liveCameraDirectionKey = "pref_live_camera_direction"
    @JvmStatic val liveCameraPreviewEnabledKey = "pref_live_camera_preview_enabled"
    @JvmStatic val liveMicrophonePreviewEnabledKey = "pref_live_microphone_preview_enabled"
    @JvmStatic val liveBackgroundBlurEnabledKey = "pref_live_background_blur_enabled"
    @JvmStatic val liveVoiceFocusEnabledKey = "pref_live_voice_focus_enabled"
    @JvmStatic val liveNotifyMembersEnabledKey = "pref_live_notify_members_enabled"
    @JvmStatic val liveRecordLivestreamEnabledKey = "pref_live_record_livestream_enabled"

    @JvmStatic
    @get:JvmName("liveFrontCameraMirroringEnabledKey")
    val liveFrontCameraMirroringEnabledKey = "pref_live_front_camera_mirroring_enabled"

    @JvmStatic
    @get:JvmName("liveBackCameraMirroringEnabledKey")
    val liveBackCameraMirroringEnabledKey = "pref_live_back_camera_mirroring_enabled"

    @JvmStatic
    fun getLiveFrontCameraMirroringEnabledKey(): String = liveFrontCameraMirroringEnabledKey

    @JvmStatic
    fun getLiveBackCameraMirroringEnabledKey(): String = liveBackCameraMirroringEnabledKey

    /** The draft quick post of the current member; [targeted] drafts (posted into a space) apart. */
    @JvmStatic
    fun getDraftPostKey(targeted: Boolean): String =
        (if (targeted) "pref_draft_post_targeted_" else "pref_draft_post_") + AppSession.sessionKeySuffix()

    /** Where the current member last was, restored at the next start. */
    @JvmStatic
    fun getStickyNavigationDestinationKey(): String =
        "pref_sticky_navigation_destination_" + AppSession.sessionKeySuffix()
}
