/*
 * Keeps the speaker tiles of a live room and renders each one in a LiveSpeakerView. Join, leave,
 * video, mute and speaking events update the tiles list, and each update then redraws some or all
 * of the rows. Video is bound through the meeting session's audioVideo, but only once
 * updateMeetingSession has supplied a session; until then tiles only record their tileState.
 * onBindViewHolder decides which recycled view is the local camera preview and moves the camera
 * sink and mirroring as rows are reused.
 */
package com.syrino.android.features.live.views.adapters

import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.DefaultVideoRenderView
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoTileState
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.capture.DefaultCameraCaptureSource
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.EglCoreFactory
import com.amazonaws.services.chime.sdk.meetings.session.DefaultMeetingSession
import com.amazonaws.services.chime.sdk.meetings.utils.logger.Logger
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.models.LiveSpeakerTile
import com.syrino.android.features.live.views.ui.LiveSpeakerView

/**
 * The grid of speakers in a live room: one [LiveSpeakerTile] per speaker, the local one first for
 * a speaker. Video tiles from the meeting are bound to their speaker's view; mute and active
 * speaker state are kept per tile.
 */
class LiveSpeakerAdapter private constructor(
    private val liveBroadcast: LiveBroadcast,
    private val logger: Logger,
    private val eglCoreFactory: EglCoreFactory,
    private val cameraCaptureSource: DefaultCameraCaptureSource,
    private var orientation: Int,
    private val joinVideo: Boolean,
) : RecyclerView.Adapter<LiveSpeakerAdapter.Holder>() {

    class Holder(val view: LiveSpeakerView) : RecyclerView.ViewHolder(view)

    /**
     * List order is grid order, and attendeeId identifies a tile; updateLocalSpeakerTile and
     * addVideoTile insert a local tile at index 0.
     */
    val tiles = mutableListOf<LiveSpeakerTile>()
    /**
     * Null until updateMeetingSession; while it is null, bind and unbind calls are skipped.
     */
    private var meetingSession: DefaultMeetingSession? = null
    var isPipMode: Boolean = false
        private set
    /**
     * Set by setUserAsSpeaking and cleared by resetActiveSpeaker.
     */
    var activeSpeakerId: String? = null
        private set

    /** The local speaker's preview, once its row was created. */
    var localSpeakerView: LiveSpeakerView? = null
        /**
         * Assigned and cleared only in onBindViewHolder, as rows are bound.
         */
        private set

    val isLandscape: Boolean get() = orientation == Configuration.ORIENTATION_LANDSCAPE

    fun updateMeetingSession(session: DefaultMeetingSession) {
        meetingSession = session
        // Binds the local video right away if its row already exists; return@let skips this when
        // there is no local view, and the redraw below binds it instead.
        tiles.filter { it.isLocal }.forEach { tile -> tile.tileState?.let { session.audioVideo.bindVideoView(localSpeakerView?.video ?: return@let, it.tileId) } }
        notifyDataSetChanged()
    }

    /** Puts (or renames) the local speaker's tile from the joined meeting. */
    fun updateLocalSpeakerTile(data: ChimeMeetingData) {
        // The external id is used when present, otherwise the meeting attendee id.
        val id = data.externalId ?: data.attendee.attendeeId
        // Removing any existing local tile first keeps at most one; a member who is not a speaker
        // ends up with none.
        tiles.removeAll { it.isLocal }
        if (liveBroadcast.isSpeaker) {
            tiles.add(0, LiveSpeakerTile(id, liveBroadcast.title.toString(), isLocal = true))
        }
        notifyDataSetChanged()
    }

    /** Redraws the local speaker's tile (its title or state changed, e.g. once the broadcast is live). */
    fun updateLocalSpeaker() {
        val index = tiles.indexOfFirst { it.isLocal }
        if (index >= 0) notifyItemChanged(index)
    }

    fun addSpeakerTile(tile: LiveSpeakerTile) {
        // Duplicate attendee ids are ignored, so a repeated join event adds no second tile.
        if (tiles.any { it.attendeeId == tile.attendeeId }) return
        tiles.add(tile)
        notifyItemInserted(tiles.size - 1)
    }

    fun removeSpeakerTile(attendeeId: String) {
        val index = tiles.indexOfFirst { it.attendeeId == attendeeId }
        if (index < 0) return
        tiles.removeAt(index)
        notifyItemRemoved(index)
    }

    fun addVideoTile(state: VideoTileState) {
        val tile = tiles.firstOrNull { it.attendeeId == state.attendeeId }
            ?: LiveSpeakerTile(state.attendeeId, "", isLocal = state.isLocalTile).also { tiles.add(if (state.isLocalTile) 0 else tiles.size, it) }
        tile.tileState = state
        notifyDataSetChanged()
    }

    fun removeVideoTile(state: VideoTileState) {
        // Matched by tileId, since the state handed in names the video tile to drop.
        tiles.firstOrNull { it.tileState?.tileId == state.tileId }?.let {
            it.tileState = null
            meetingSession?.audioVideo?.unbindVideoView(state.tileId)
            notifyDataSetChanged()
        }
    }

    fun resetAllVideoTiles() {
        // Each bound tile is unbound before its state is cleared, so no render view stays attached
        // to an old tile id.
        tiles.forEach { tile -> tile.tileState?.let { meetingSession?.audioVideo?.unbindVideoView(it.tileId) }; tile.tileState = null }
        notifyDataSetChanged()
    }

    fun updateMuteState(attendeeId: String, muted: Boolean) {
        // An unknown attendee is ignored and triggers no redraw.
        tiles.firstOrNull { it.attendeeId == attendeeId }?.let { it.isMuted = muted; notifyDataSetChanged() }
    }

    fun setUserAsSpeaking(attendeeId: String) {
        activeSpeakerId = attendeeId
        // Clears every other tile's flag, so only tiles with this attendeeId show as speaking.
        tiles.forEach { it.isSpeaking = it.attendeeId == attendeeId }
        notifyDataSetChanged()
    }

    /**
     * Same as setUserAsSpeaking.
     */
    fun setActiveSpeaker(attendeeId: String) = setUserAsSpeaking(attendeeId)

    /**
     * Same as resetActiveSpeaker.
     */
    fun setNobodySpeaking() = resetActiveSpeaker()

    fun resetActiveSpeaker() {
        activeSpeakerId = null
        tiles.forEach { it.isSpeaking = false }
        notifyDataSetChanged()
    }

    fun toggleOrientation(orientation: Int) {
        // Changes isLandscape, then redraws every row.
        this.orientation = orientation
        notifyDataSetChanged()
    }

    fun togglePipMode(pip: Boolean) {
        isPipMode = pip
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = tiles.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LiveSpeakerView(parent.context)
        // Each row gets its own render view, given the shared logger and EGL factory before use.
        view.initialize(DefaultVideoRenderView(parent.context).also { it.logger = logger; it.init(eglCoreFactory) }, ViewGroup.LayoutParams.WRAP_CONTENT)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val tile = tiles[position]
        val view = holder.view
        // The camera shows only when the room was joined with video and the tile has a video
        // state.
        view.setCameraEnabled(joinVideo && tile.tileState != null)
        // This row becomes the local preview: it receives camera frames and follows the
        // broadcast's mirroring setting.
        if (tile.isLocal) {
            localSpeakerView = view
            view.video.mirror = liveBroadcast.isCameraMirrored
            cameraCaptureSource.addVideoSink(view.video)
        } else if (localSpeakerView === view) {
            cameraCaptureSource.removeVideoSink(view.video)
            view.video.mirror = false
            localSpeakerView = null
        }
        // Binding needs both a video state and a session; otherwise it happens on a later redraw.
        tile.tileState?.let { meetingSession?.audioVideo?.bindVideoView(view.video, it.tileId) }
        view.visibility = View.VISIBLE
    }

    companion object {
        @JvmStatic
        fun create(
            liveBroadcast: LiveBroadcast,
            logger: Logger,
            eglCoreFactory: EglCoreFactory,
            cameraCaptureSource: DefaultCameraCaptureSource,
            orientation: Int,
            joinVideo: Boolean,
        ): LiveSpeakerAdapter = LiveSpeakerAdapter(liveBroadcast, logger, eglCoreFactory, cameraCaptureSource, orientation, joinVideo)
    }
}
