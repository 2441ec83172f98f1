// Stand-in for the Amazon Chime SDK meeting session (com.amazonaws.services.chime.sdk.meetings.session).
// It never connects anywhere and carries no media: start() tells the observers the audio session
// started, startRemoteVideo() that video started, startLocalVideo() adds the local tile, and stop()
// reports both sessions stopped. A meeting the server ends (MeetingEnds.end, as Chime's DeleteMeeting)
// stops its started sessions with AudioCallEnded. Every report is posted to the main thread.
package com.amazonaws.services.chime.sdk.meetings.session

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.amazonaws.services.chime.sdk.meetings.audiovideo.AudioVideoConfiguration
import com.amazonaws.services.chime.sdk.meetings.audiovideo.AudioVideoObserver
import com.amazonaws.services.chime.sdk.meetings.audiovideo.audio.activespeakerdetector.ActiveSpeakerObserver
import com.amazonaws.services.chime.sdk.meetings.audiovideo.audio.activespeakerpolicy.ActiveSpeakerPolicy
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoPauseState
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoRenderView
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoSource
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoTileObserver
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoTileState
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.EglCoreFactory
import com.amazonaws.services.chime.sdk.meetings.device.DeviceChangeObserver
import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice
import com.amazonaws.services.chime.sdk.meetings.device.MediaDeviceType
import com.amazonaws.services.chime.sdk.meetings.realtime.RealtimeObserver
import com.amazonaws.services.chime.sdk.meetings.utils.logger.Logger

enum class MeetingSessionStatusCode {
    OK, Left, AudioJoinedFromAnotherDevice, AudioDisconnectAudio, AudioAuthenticationRejected,
    AudioCallAtCapacity, AudioCallEnded, AudioInternalServerError, AudioServiceUnavailable,
    AudioDisconnected, NetworkBecamePoor, VideoServiceFailed, VideoAtCapacityViewOnly
}

data class MeetingSessionStatus(val statusCode: MeetingSessionStatusCode?)

data class MediaPlacement(
    val AudioFallbackUrl: String = "",
    val AudioHostUrl: String = "",
    val SignalingUrl: String = "",
    val TurnControlUrl: String = "",
)

data class Meeting(
    val ExternalMeetingId: String? = null,
    val MediaPlacement: MediaPlacement = MediaPlacement(),
    val MediaRegion: String = "",
    val MeetingId: String = "",
)

data class Attendee(val AttendeeId: String = "", val ExternalUserId: String = "", val JoinToken: String = "")

data class CreateMeetingResponse(val Meeting: Meeting = Meeting())

data class CreateAttendeeResponse(val Attendee: Attendee = Attendee())

class MeetingSessionConfiguration(
    val createMeetingResponse: CreateMeetingResponse,
    val createAttendeeResponse: CreateAttendeeResponse,
) {
    val meetingId: String get() = createMeetingResponse.Meeting.MeetingId
    val credentials: MeetingSessionCredentials
        get() = MeetingSessionCredentials(
            createAttendeeResponse.Attendee.AttendeeId,
            createAttendeeResponse.Attendee.ExternalUserId,
            createAttendeeResponse.Attendee.JoinToken,
        )
}

data class MeetingSessionCredentials(val attendeeId: String, val externalUserId: String, val joinToken: String)

/** The calls a meeting's audio and video go through. */
class AudioVideoFacade internal constructor(private val configuration: MeetingSessionConfiguration) {
    private val main = Handler(Looper.getMainLooper())
    private val videoTileObservers = LinkedHashSet<VideoTileObserver>()
    private val audioVideoObservers = LinkedHashSet<AudioVideoObserver>()
    private val deviceObservers = LinkedHashSet<DeviceChangeObserver>()
    private val realtimeObservers = LinkedHashSet<RealtimeObserver>()
    private val speakerObservers = LinkedHashSet<ActiveSpeakerObserver>()
    private var localTile: VideoTileState? = null
    private var audioStarted = false
    private var videoStarted = false
    var isMuted = false
        private set
    var isVoiceFocusEnabled = false
        private set
    var chosenAudioDevice: MediaDevice? = null
        private set

    fun addVideoTileObserver(observer: VideoTileObserver) { videoTileObservers.add(observer) }
    fun removeVideoTileObserver(observer: VideoTileObserver) { videoTileObservers.remove(observer) }
    fun addAudioVideoObserver(observer: AudioVideoObserver) { audioVideoObservers.add(observer) }
    fun removeAudioVideoObserver(observer: AudioVideoObserver) { audioVideoObservers.remove(observer) }
    fun addDeviceChangeObserver(observer: DeviceChangeObserver) { deviceObservers.add(observer) }
    fun removeDeviceChangeObserver(observer: DeviceChangeObserver) { deviceObservers.remove(observer) }
    fun addRealtimeObserver(observer: RealtimeObserver) { realtimeObservers.add(observer) }
    fun removeRealtimeObserver(observer: RealtimeObserver) { realtimeObservers.remove(observer) }
    /**
     * The policy is ignored here, and no observer is ever called; the SDK uses the policy to score
     * attendees and reports the active speakers to the observer.
     */
    fun addActiveSpeakerObserver(policy: ActiveSpeakerPolicy, observer: ActiveSpeakerObserver) { speakerObservers.add(observer) }
    fun removeActiveSpeakerObserver(observer: ActiveSpeakerObserver) { speakerObservers.remove(observer) }

    fun start(audioVideoConfiguration: AudioVideoConfiguration = AudioVideoConfiguration()) {
        audioStarted = true
        MeetingEnds.started(configuration.meetingId, this)
        post { audioVideoObservers.toList().forEach { it.onAudioSessionStarted(false) } }
    }

    fun stop() = stopWith(MeetingSessionStatusCode.Left)

    /** The meeting was ended for everyone: the started session stops with AudioCallEnded. */
    internal fun meetingEnded() = stopWith(MeetingSessionStatusCode.AudioCallEnded)

    private fun stopWith(code: MeetingSessionStatusCode) {
        val hadAudio = audioStarted
        audioStarted = false
        videoStarted = false
        MeetingEnds.stopped(configuration.meetingId, this)
        if (hadAudio) {
            val status = MeetingSessionStatus(code)
            post {
                audioVideoObservers.toList().forEach { it.onAudioSessionStopped(status) }
                audioVideoObservers.toList().forEach { it.onVideoSessionStopped(status) }
            }
        }
    }

    fun startRemoteVideo() {
        videoStarted = true
        post { audioVideoObservers.toList().forEach { it.onVideoSessionStarted(MeetingSessionStatus(MeetingSessionStatusCode.OK)) } }
    }

    fun stopRemoteVideo() { videoStarted = false }

    fun startLocalVideo(source: VideoSource? = null) {
        if (localTile != null) return
        val tile = VideoTileState(1, configuration.credentials.attendeeId, 0, 0, VideoPauseState.Unpaused, true)
        localTile = tile
        post { videoTileObservers.toList().forEach { it.onVideoTileAdded(tile) } }
    }

    fun stopLocalVideo() {
        val tile = localTile ?: return
        localTile = null
        post { videoTileObservers.toList().forEach { it.onVideoTileRemoved(tile) } }
    }

    /**
     * These four do nothing here, while the SDK binds a render view to a tile, unbinds it, and
     * pauses or resumes a remote tile's stream.
     */
    fun bindVideoView(videoView: VideoRenderView, tileId: Int) {}
    fun unbindVideoView(tileId: Int) {}
    fun pauseRemoteVideoTile(tileId: Int) {}
    fun resumeRemoteVideoTile(tileId: Int) {}

    fun realtimeLocalMute(): Boolean { isMuted = true; return true }
    fun realtimeLocalUnmute(): Boolean { isMuted = false; return true }
    fun realtimeSetVoiceFocusEnabled(enabled: Boolean): Boolean { isVoiceFocusEnabled = enabled; return true }
    fun realtimeIsVoiceFocusEnabled(): Boolean = isVoiceFocusEnabled

    /**
     * This is always the one built-in speaker here, while the SDK lists the audio routes the
     * device actually has.
     */
    fun listAudioDevices(): List<MediaDevice> = listOf(MediaDevice("Speaker", MediaDeviceType.AUDIO_BUILTIN_SPEAKER))
    /**
     * The device is only recorded here, while the SDK switches the audio route to the chosen
     * device.
     */
    fun chooseAudioDevice(mediaDevice: MediaDevice) { chosenAudioDevice = mediaDevice }
    /**
     * This does nothing here, while the SDK switches the local video between the front and back
     * cameras.
     */
    fun switchCamera() {}
    /**
     * This is always null here, while the SDK returns the camera that local video is using.
     */
    fun getActiveCamera(): MediaDevice? = null

    private fun post(block: () -> Unit) { main.post(block) }
}

/** The started sessions of each meeting; [end] is what the server stand-in calls when it ends a meeting. */
object MeetingEnds {
    private val sessions = java.util.concurrent.ConcurrentHashMap<String, MutableSet<AudioVideoFacade>>()

    internal fun started(meetingId: String, session: AudioVideoFacade) {
        sessions.getOrPut(meetingId) { java.util.concurrent.ConcurrentHashMap.newKeySet() }.add(session)
    }

    internal fun stopped(meetingId: String, session: AudioVideoFacade) {
        sessions[meetingId]?.remove(session)
    }

    /** Ends meeting [meetingId]: each of its started sessions stops with AudioCallEnded. */
    @JvmStatic
    fun end(meetingId: String) {
        sessions.remove(meetingId)?.toList()?.forEach { it.meetingEnded() }
    }
}

/** A meeting session for [configuration]; nothing connects. */
class DefaultMeetingSession(
    val configuration: MeetingSessionConfiguration,
    val logger: Logger,
    val context: Context,
    val eglCoreFactory: EglCoreFactory? = null,
) {
    /**
     * The logger, context and EGL factory are kept here but never used, while the SDK uses them
     * for logging and to set up audio and video.
     */
    val audioVideo: AudioVideoFacade = AudioVideoFacade(configuration)
}
