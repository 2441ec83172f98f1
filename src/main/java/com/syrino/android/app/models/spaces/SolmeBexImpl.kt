/*
 * Wraps one space of a network behind SolmeBex, with every value read from the mutable
 * solmeBexData field. refresh asks NetworkPresenter.getSpace for this id, takes the data out of
 * the answered wrapper, and passes it to onSolmeBexDataFetched. That method checks the id, swaps
 * the data in, caches this object through Spaces and calls onSuccess. Silo names come from the
 * current network rather than from this space's data. The feed is built at its first read and
 * kept.
 */
package com.syrino.android.app.models.spaces

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.ThemeData
import com.syrino.android.features.midetec.data.SolmeBexData
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

/**
 * Wraps a SolmeBexData (a space of a network). Every getter reads the current data, so after
 * [refresh] swaps it all values change together.
 */
class SolmeBexImpl(private var solmeBexData: SolmeBexData) : SolmeBex {

    val data: SolmeBexData get() = solmeBexData

    override val type: String get() = "SolmeBex"
    override val collectionId: Long get() = solmeBexData.collectionId
    override val id: Long get() = solmeBexData.id
    override val name: String get() = solmeBexData.name
    override val description: String get() = solmeBexData.description
    override val avatarURL: String get() = solmeBexData.avatarUrl
    override val lightAvatarUrl: String get() = solmeBexData.lightAvatarUrl.ifEmpty { solmeBexData.avatarUrl }
    override val darkAvatarUrl: String get() = solmeBexData.darkAvatarUrl.ifEmpty { solmeBexData.avatarUrl }
    override val createdAt: String get() = solmeBexData.createdAt
    override val updatedAt: String get() = solmeBexData.updatedAt
    override val lastActivityAt: String get() = solmeBexData.lastActivityAt
    override val creatorId: Long get() = solmeBexData.creatorId
    override val location: String get() = solmeBexData.location
    override val memberCount: Int get() = solmeBexData.memberCount
    /**
     * These names come from Network.current(), not from the network this space belongs to.
     */
    override val siloName: MNString get() = Network.current().siloName
    override val hostSiloName: MNString get() = Network.current().hostSiloName
    override val theme: ThemeData get() = solmeBexData.theme
    override val isPublic: Boolean get() = solmeBexData.isPublic
    /**
     * When membership is null, all three of isMember, isHost and isModerator are false; an empty
     * role also means not a member.
     */
    override val isMember: Boolean get() = solmeBexData.membership?.role?.isNotEmpty() == true
    override val isHost: Boolean get() = solmeBexData.membership?.isHost == true
    override val isModerator: Boolean get() = solmeBexData.membership?.isModerator == true

    /**
     * Only a positive id is valid, so data with id 0 gives false.
     */
    override fun isValid(): Boolean = solmeBexData.id > 0L

    override var hasPendingInviteRequest: Boolean
        get() = solmeBexData.hasPendingInviteRequest
        set(value) {
            // The setter writes into the data object, so the value lasts until the next data swap
            // replaces it.
            solmeBexData.hasPendingInviteRequest = value
        }

    /** A space with the "course" feature holds a course. */
    override fun hasCourse(): Boolean = "course" in solmeBexData.features

    /** The features the server lists for this space, one tab each. */
    override val features: List<com.syrino.android.app.models.spaces.features.api.Feature> get() = featuresNamed(solmeBexData.features)

    /**
     * Java serialization skips this cached feed; it is rebuilt on the next read.
     */
    @Transient
    private var feed: com.syrino.android.app.models.spaces.features.BaseFeedImpl? = null

    /**
     * The feed is built once and then the same instance is returned.
     */
    override val feedFeature: com.syrino.android.app.models.spaces.features.BaseFeedImpl
        get() = feed ?: com.syrino.android.app.models.spaces.features.BaseFeedImpl(id).also { feed = it }

    /**
     * A flag is off when the space does not list its key.
     */
    override fun isFeatureFlagEnabled(flag: FeatureFlag): Boolean = flag.fieldName in solmeBexData.featureFlags

    override fun refresh(handler: SubscriptionHandler?, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        // Only the data of the answered wrapper is used, so this object stays the one that holders
        // reference.
        NetworkPresenter.getSpace(handler, id, null, null, MNConsumer { space ->
            if (space is SolmeBexImpl) {
                onSolmeBexDataFetched(handler, onError, onSuccess, space.solmeBexData)
            } else {
                // Any other kind of space is reported as a client error, and the data stays
                // unchanged.
                MNCallback.safeInvoke(onError, CommandError.genericClientError("Space $id is not a space of a network"))
            }
        }, onError)
    }

    /** Takes freshly loaded [data]: swaps it in, re-caches this space and runs [onSuccess]. */
    fun onSolmeBexDataFetched(
        handler: SubscriptionHandler?,
        onError: MNConsumer<CommandError>?,
        onSuccess: MNAction?,
        data: SolmeBexData
    ) {
        // A mismatched id is rejected only while this object is valid. With id 0, data for id 42
        // is accepted and the id becomes 42; with id 5, data for id 6 is an error.
        if (data.id != id && isValid()) {
            MNCallback.safeInvoke(onError, CommandError.genericClientError("Space ${data.id} answered for $id"))
            return
        }
        Timber.d("Fetched space %s", data.id)
        // The data is swapped before caching and before onSuccess, so both see the new values.
        solmeBexData = data
        Spaces.cache(this)
        MNCallback.safeInvoke(onSuccess)
    }

    override fun toString(): String = "SolmeBex($id, $name)"
}
