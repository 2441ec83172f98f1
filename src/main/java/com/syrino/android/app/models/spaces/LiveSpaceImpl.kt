/*
 * Presents one live space through the LiveSpace interface, taking most values from a single
 * LiveSpaceData that can be replaced in place. refresh fetches the space again and passes the
 * result to applyFetchedData, which swaps in the new data, re-caches this object and notifies
 * data-binding observers. Code that already holds this instance therefore sees fresh values
 * without getting a new object. Two helpers are built on first use and then kept: the participant
 * presence list and the realtime channel that delivers attendee events to registered listeners.
 */
package com.syrino.android.app.models.spaces

import androidx.databinding.BaseObservable
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.ThemeData
import com.syrino.android.data.models.people.LiveSpacePresence
import com.syrino.android.features.live.data.LiveAttendeeData
import com.syrino.android.features.live.data.LiveSpaceData
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Wraps a LiveSpaceData. Every getter reads the current data, so after [refresh] swaps it all
 * values change together; [participantPresence] keeps the participant list loaded so far.
 */
class LiveSpaceImpl(private var liveSpaceData: LiveSpaceData) : BaseObservable(), LiveSpace {
    companion object {
        /** Realtime event names on a live space's channel. */
        const val EVENT_ATTENDEE_PROMOTED = "attendee_promoted"
        const val EVENT_ATTENDEE_DEMOTED = "attendee_demoted"
        const val EVENT_ATTENDEE_JOINED = "attendee_joined"
        const val EVENT_ATTENDEE_LEFT = "attendee_left"

        /** Swaps [data] into [space], re-caches it, tells its observers and runs [onSuccess]. */
        @JvmStatic
        fun applyFetchedData(space: LiveSpaceImpl, onSuccess: MNAction?, data: LiveSpaceData) {
            // The data is swapped first so that the cache entry and any observer that re-reads the
            // getters both see the new values.
            space.liveSpaceData = data
            Spaces.cache(space)
            // notifyChange tells binding observers that all properties changed, which suits a
            // whole-data swap.
            space.notifyChange()
            MNCallback.safeInvoke(onSuccess)
        }
    }

    /**
     * The JVM field is transient, so a serializer that honours this skips it and the list is
     * rebuilt lazily after the object is restored.
     */
    @Transient
    private var presence: LiveSpacePresence? = null

    /** The participants loaded so far (speakers first, then viewers). */
    val participantPresence: LiveSpacePresence
        get() = presence ?: LiveSpacePresence.createForSpace(this).also { presence = it }

    val data: LiveSpaceData get() = liveSpaceData

    /**
     * This is a plain field that is not part of the data, so a refresh leaves it unchanged.
     */
    override var isInPipMode: Boolean = false

    override val type: String get() = "LiveSpace"
    override val id: Long get() = liveSpaceData.id
    override val name: String get() = liveSpaceData.name
    override val description: String get() = liveSpaceData.description
    override val avatarURL: String get() = liveSpaceData.avatarUrl
    override val createdAt: String get() = liveSpaceData.createdAt
    override val updatedAt: String get() = liveSpaceData.updatedAt
    override val lastActivityAt: String get() = liveSpaceData.lastActivityAt
    override val creatorId: Long get() = liveSpaceData.creatorId
    override val location: String get() = liveSpaceData.location
    override val memberCount: Int get() = liveSpaceData.attendeeCount
    /**
     * Both silo names come from the current network, not from the live space's own data.
     */
    override val siloName: MNString get() = Network.current().siloName
    override val hostSiloName: MNString get() = Network.current().hostSiloName
    override val theme: ThemeData get() = liveSpaceData.theme
    override val isPublic: Boolean get() = liveSpaceData.isPublic
    /**
     * Membership is true when the membership has a non-empty role, or when the space is public
     * whatever its membership. A null membership or null role counts as false for the role check.
     */
    override val isMember: Boolean get() = liveSpaceData.membership?.role?.isNotEmpty() == true || isPublic
    override val isHost: Boolean get() = liveSpaceData.membership?.isHost == true
    override val isModerator: Boolean get() = liveSpaceData.membership?.isModerator == true
    override val hasViewers: Boolean get() = liveSpaceData.viewerCount > 0
    override val hasRemainingInvites: Boolean get() = liveSpaceData.remainingInvites > 0

    /** The attendee count as a button shows it: 999, 1.2K, 3.4M. */
    val abbreviatedCount: String get() = abbreviate(liveSpaceData.attendeeCount)

    // region space header preview
    override val url: String get() = liveSpaceData.url
    /**
     * A ratio of zero or less falls back to 16:9, which is about 1.78.
     */
    override val aspectRatio: Float get() = liveSpaceData.aspectRatio.takeIf { it > 0f } ?: (16f / 9f)
    override val viewers: List<com.syrino.android.data.json.PersonThinData> get() = liveSpaceData.viewers

    /** The server's parent tag, else one made from the loaded parent space (the network when none). */
    override val parentTag: com.syrino.android.data.json.TagData
        get() = liveSpaceData.parentTag ?: com.syrino.android.data.json.TagData().also { tag ->
            val parent: com.syrino.android.app.models.spaces.api.Space =
                Spaces[liveSpaceData.parentSpaceId]?.takeIf { liveSpaceData.parentSpaceId > 0L } ?: Network.current()
            // id and spaceId both take the parent's id. A parentSpaceId of 0 or less, or one
            // missing from Spaces, makes the network the parent.
            tag.id = parent.id
            tag.name = parent.name
            tag.spaceId = parent.id
            tag.avatarUrl = parent.avatarURL
        }

    /**
     * The live space's realtime channel: its attendees' promotions, demotions, joins and leaves
     * ([EVENT_ATTENDEE_PROMOTED], [EVENT_ATTENDEE_DEMOTED], [EVENT_ATTENDEE_JOINED], [EVENT_ATTENDEE_LEFT]) reach the listeners registered with
     * [registerRealtimeEvent] once the realtime client delivers them.
     */
    @Transient
    private var channel: com.syrino.android.app.realtime.RealtimeChannel? = null
    /**
     * The channel is built once and kept, so its name uses the id at first access. For example, id
     * 42 gives "private-live-space-42".
     */
    val realtimeChannel: com.syrino.android.app.realtime.RealtimeChannel
        get() = channel ?: com.syrino.android.app.realtime.RealtimeChannel(
            "private-live-space-$id",
            com.syrino.android.app.realtime.constants.PusherSubscriptionType.PRIVATE,
            EVENT_ATTENDEE_PROMOTED,
            EVENT_ATTENDEE_DEMOTED,
            EVENT_ATTENDEE_JOINED,
            EVENT_ATTENDEE_LEFT,
        ).also { channel = it }

    /** [listener] hears this space's realtime events until [unregisterRealtimeEvent]. */
    fun registerRealtimeEvent(listener: (com.pusher.client.channel.PusherEvent) -> Unit) = realtimeChannel.addEventListener(listener)

    /**
     * This goes through the same lazily built channel as registerRealtimeEvent, and calling it
     * first creates that channel.
     */
    fun unregisterRealtimeEvent(listener: (com.pusher.client.channel.PusherEvent) -> Unit) = realtimeChannel.removeEventListener(listener)
    // endregion

    override fun isTransmitting(): Boolean = liveSpaceData.isTransmitting

    override fun isRecording(): Boolean = liveSpaceData.isRecording

    /**
     * An id of 0 or less marks a placeholder space that is not valid.
     */
    override fun isValid(): Boolean = liveSpaceData.id > 0L

    /**
     * For example, CHAT is on only when featureFlags contains "chat".
     */
    override fun isFeatureFlagEnabled(flag: FeatureFlag): Boolean = flag.fieldName in liveSpaceData.featureFlags

    override fun refresh(handler: SubscriptionHandler?, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        // The space is fetched again by this object's own id. A network failure goes straight to
        // onError.
        NetworkPresenter.getSpace(handler, id, null, null, MNConsumer { space ->
            if (space is LiveSpaceImpl) {
                // Only the fetched data is taken over, so this instance, with its presence list
                // and channel, stays in use.
                applyFetchedData(this, onSuccess, space.liveSpaceData)
            } else {
                // A space that comes back but is not live is reported as a client error rather
                // than applied.
                MNCallback.safeInvoke(onError, CommandError.genericClientError("Space $id is not live"))
            }
        }, onError)
    }

    override fun getMembers(
        handler: SubscriptionHandler,
        page: Int,
        perPage: Int,
        searchTerm: String,
        onSuccess: MNConsumer<MutableList<LiveAttendeeData>>,
        onError: MNConsumer<CommandError>
    ) {
        // Page, page size and search term are passed through unchanged, and only the page's items
        // reach onSuccess.
        NetworkPresenter.getLiveSpaceAttendees(handler, id, page, perPage, searchTerm, MNConsumer { list ->
            MNCallback.safeInvoke(onSuccess, list.items)
        }, onError)
    }

    private fun abbreviate(count: Int): String = when {
        // Locale.US fixes the decimal point as ".", so the replace always matches. For example,
        // 2_500_000 gives "2.5M" and 3_000_000 gives "3.0M", which becomes "3M".
        count >= 1_000_000 -> String.format(java.util.Locale.US, "%.1fM", count / 1_000_000.0).replace(".0M", "M")
        // For example, 1234 gives 1.234, which formats as "1.2K", and 1000 gives "1.0K", which
        // becomes "1K".
        count >= 1_000 -> String.format(java.util.Locale.US, "%.1fK", count / 1_000.0).replace(".0K", "K")
        else -> count.toString()
    }

    /**
     * Gives the id and name, for example "LiveSpace(42, Town hall)".
     */
    override fun toString(): String = "LiveSpace($id, $name)"
}
