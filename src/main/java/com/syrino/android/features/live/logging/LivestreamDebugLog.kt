package com.syrino.android.features.live.logging

import com.syrino.android.features.live.logging.body.LivestreamLogBody
import timber.log.Timber

/** Debug trail of the speaker-promotion flow, kept per live space (last [MAX] entries). */
object LivestreamDebugLog {
    private const val MAX = 200
    private val entries = ArrayDeque<Pair<Long, LivestreamLogBody>>()

    @JvmStatic
    fun toLivestreamDebug(liveSpaceId: Long, body: LivestreamLogBody) {
        synchronized(entries) {
            entries.addLast(liveSpaceId to body)
            while (entries.size > MAX) entries.removeFirst()
        }
        Timber.d("Livestream %d: %s", liveSpaceId, body.kind)
    }

    /** The bodies logged for [liveSpaceId], oldest first. */
    @JvmStatic
    fun entriesFor(liveSpaceId: Long): List<LivestreamLogBody> =
        synchronized(entries) { entries.filter { it.first == liveSpaceId }.map { it.second } }
}
