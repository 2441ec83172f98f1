package com.syrino.android.app.models.spaces.features

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.models.User
import java.time.Instant
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.util.concurrent.ConcurrentHashMap

/**
 * The events side of space [spaceId] (a network or a space in it): whether new events appeared
 * since the member last looked, and which of the member's events run now. Kept per space while
 * the app runs; reached through OwnableSpace.eventFeature.
 */
class SpaceEventFeature private constructor(val spaceId: Long) {

    /** Sent on [MBApplication.eventBus] when [hasNewEvents] or [liveEvents] of a space changed. */
    data class Changed(val spaceId: Long)

    /** New events appeared here since the member last opened the events. */
    @Volatile
    var hasNewEvents: Boolean = false
        private set

    /** The member's events that run now (started, not yet ended), as last checked. */
    @Volatile
    var liveEvents: List<EventInstanceData> = emptyList()
        private set

    fun hasLiveEvents(): Boolean = liveEvents.isNotEmpty()

    /** Marks that new events appeared here. */
    fun markNewEvents() {
        hasNewEvents = true
        notifyChanged()
    }

    /** The member saw the events: the mark goes; [notify] also tells the listeners (badges). */
    fun clearNewEvents(notify: Boolean) {
        hasNewEvents = false
        if (notify) notifyChanged()
    }

    /**
     * Asks the server which of the signed-in member's events run now, here: [liveEvents] holds
     * them afterwards, [onSuccess] runs, or [onError] gets the failure. A check already running
     * is not repeated unless [force].
     */
    @JvmOverloads
    fun checkForLiveEvents(force: Boolean = false, onSuccess: MNAction? = null, onError: MNConsumer<in CommandError>? = null) {
        val networkId = AppSession.currentNetworkIdOrNull()
        if (networkId == null) {
            MNCallback.safeInvoke(onError, CommandError.genericClientError("No network to check for live events"))
            return
        }
        if (checking && !force) return
        checking = true
        NetworkPresenter.getMemberEventInstances(null, networkId, User.current().id, null, PAGE_SIZE,
            MNConsumer<ListData<EventInstanceData>> { page ->
                checking = false
                val now = Instant.now()
                liveEvents = page.items.filter { (spaceId == networkId || it.spaceId == spaceId) && isRunning(it, now) }
                notifyChanged()
                MNCallback.safeInvoke(onSuccess)
            },
            MNConsumer<CommandError> { error ->
                checking = false
                MNCallback.safeInvoke(onError, error)
            })
    }

    @Volatile
    private var checking = false

    private fun notifyChanged() = MBApplication.eventBus.send(Changed(spaceId), MBApplication.scope)

    companion object {
        private const val PAGE_SIZE = 50
        private val features = ConcurrentHashMap<Long, SpaceEventFeature>()

        /** The events feature of space [spaceId] (the same one each time). */
        @JvmStatic
        fun forSpace(spaceId: Long): SpaceEventFeature = features.getOrPut(spaceId) { SpaceEventFeature(spaceId) }

        /** [instance] started at or before [now] and ends after it. */
        @JvmStatic
        fun isRunning(instance: EventInstanceData, now: Instant = Instant.now()): Boolean {
            val start = parse(instance.startsAt) ?: return false
            val end = parse(instance.endsAt) ?: return false
            return !start.isAfter(now) && end.isAfter(now)
        }

        private fun parse(text: String?): Instant? {
            if (text.isNullOrBlank()) return null
            return runCatching { OffsetDateTime.parse(text).toInstant() }.getOrNull()
                ?: runCatching { Instant.parse(text) }.getOrNull()
                ?: runCatching { LocalDateTime.parse(text).toInstant(ZoneOffset.UTC) }.getOrNull()
        }
    }
}
