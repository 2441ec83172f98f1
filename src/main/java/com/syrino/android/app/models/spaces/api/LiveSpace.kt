package com.syrino.android.app.models.spaces.api

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.network.CommandError
import com.syrino.android.presenters.utils.SubscriptionHandler

/** A space that is a live broadcast: it streams while its hosts transmit. */
interface LiveSpace : OwnableSpace {
    /** The broadcast shows in a picture-in-picture window. */
    val isInPipMode: Boolean
    val hasViewers: Boolean
    /** Hosts may still invite speakers. */
    val hasRemainingInvites: Boolean

    fun isTransmitting(): Boolean

    // region space header preview
    /** The broadcast's stream address. */
    val url: String
    /** The stream's width over its height (9:16 = 0.5625 for a phone held upright). */
    val aspectRatio: Float
    /** The stream is taller than wide. */
    val isPortrait: Boolean get() = aspectRatio < 1f
    /** The space the broadcast runs in, with its avatar. */
    val parentTag: com.syrino.android.data.json.TagData
    /** The first members watching, as the server listed them. */
    val viewers: List<com.syrino.android.data.json.PersonThinData>
    // endregion

    fun isRecording(): Boolean

    /** One page of [perPage] participants whose names contain [searchTerm], speakers first. */
    fun getMembers(
        handler: SubscriptionHandler,
        page: Int,
        perPage: Int,
        searchTerm: String,
        onSuccess: MNConsumer<MutableList<com.syrino.android.features.live.data.LiveAttendeeData>>,
        onError: MNConsumer<CommandError>
    )

    companion object {
        /** The cached live space with [data]'s id, given the new data, or a new one (then cached). */
        @JvmStatic
        fun getOrCreate(data: com.syrino.android.features.live.data.LiveSpaceData): LiveSpace {
            val cached = Spaces[data.id] as? com.syrino.android.app.models.spaces.LiveSpaceImpl
            if (cached != null) {
                com.syrino.android.app.models.spaces.LiveSpaceImpl.applyFetchedData(cached, null, data)
                return cached
            }
            return Spaces.cache(com.syrino.android.app.models.spaces.LiveSpaceImpl(data)) as LiveSpace
        }

        /** The cached live space with [spaceId], or the one the server answers. */
        @JvmStatic
        fun getOrFetch(
            handler: SubscriptionHandler?,
            spaceId: Long,
            onSuccess: MNConsumer<LiveSpace>,
            onError: MNConsumer<in CommandError>
        ) {
            Space.getOrFetch(handler, spaceId, { space ->
                if (space is LiveSpace) {
                    MNCallback.safeInvoke(onSuccess, space)
                } else {
                    onError.accept(CommandError.genericClientError("Space $spaceId is not live"))
                }
            }, MNConsumer<CommandError> { onError.accept(it) })
        }

        /** As [getOrFetch], always asking the server. */
        @JvmStatic
        fun forceFetch(
            handler: SubscriptionHandler?,
            spaceId: Long,
            onSuccess: MNConsumer<LiveSpace>,
            onError: MNConsumer<CommandError>
        ) {
            Spaces.removeCached(spaceId)
            getOrFetch(handler, spaceId, onSuccess, onError)
        }

        // region live
        /** Creates [broadcast]'s live space on the server and joins it as host. */
        @JvmStatic
        fun createAndJoin(
            handler: SubscriptionHandler,
            broadcast: com.syrino.android.features.live.models.LiveBroadcast,
            onSuccess: MNConsumer<in com.syrino.android.features.live.data.ChimeMeetingData>,
            onError: MNConsumer<in CommandError>
        ) = broadcast.createAndJoin(handler, onSuccess, onError)

        /** The current network's engagement-boost usage. */
        @JvmStatic
        fun getUsage(
            handler: SubscriptionHandler?,
            onSuccess: MNConsumer<com.syrino.android.features.live.data.LiveSpaceUsageData>,
            onError: MNConsumer<CommandError>
        ) {
            com.syrino.android.app.network.NetworkPresenter.getLiveUsage(handler, Network.current().id, onSuccess, onError)
        }
        // endregion
    }
}
