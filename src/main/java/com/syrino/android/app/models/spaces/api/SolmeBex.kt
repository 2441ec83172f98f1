package com.syrino.android.app.models.spaces.api

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ThemeData
import com.syrino.android.presenters.utils.SubscriptionHandler

/** A space inside a network that members join: it has its own feed, chat, events and course. */
interface SolmeBex : OwnableSpace {
    /** The collection (group of spaces) this space is listed under. */
    val collectionId: Long

    /** The member asked to join this private space and the hosts have not answered yet. */
    var hasPendingInviteRequest: Boolean

    // region chat
    /** Loads this space again from the server (cached on success); answers the fresh space, or this one when loading failed. */
    suspend fun fetch(): SolmeBex = kotlinx.coroutines.suspendCancellableCoroutine { cont ->
        refresh(null, id, MNConsumer { if (cont.isActive) cont.resumeWith(Result.success(it)) },
            MNConsumer { if (cont.isActive) cont.resumeWith(Result.success(this)) })
    }

    /**
     * Asks a non-member to join this space: on "Join" the membership is requested (for [handler])
     * and, once made, the member counts as a member of the space.
     */
    fun showJoinPrompt(handler: SubscriptionHandler) {
        val activity = com.syrino.android.contexts.MBApplication.mainActivity
        val spaceId = id
        android.app.AlertDialog.Builder(activity)
            .setTitle(name)
            .setMessage(com.syrino.android.R.string.join_space_to_chat)
            .setNegativeButton(com.syrino.android.R.string.cancel, null)
            .setPositiveButton(com.syrino.android.R.string.join) { _, _ ->
                com.syrino.android.app.network.NetworkPresenter.joinSolmeBex(handler, spaceId, MNConsumer {
                    com.syrino.android.data.models.User.current().toggleSolmeBexMember(spaceId, true)
                }, MNConsumer { com.syrino.android.models.utils.ToastUtil.showError(it) })
            }
            .show()
    }
    // endregion chat

    // region course and tabs
    /** This space's course: its contents and the member's progress, kept while the app runs. */
    val courseFeature: com.syrino.android.app.models.spaces.features.CourseImpl<Any>
        get() = com.syrino.android.app.models.spaces.features.CourseImpl.forSpace(id)

    /** The features this space shows as tabs, in order; an implementation answers the server's list ([featuresNamed]). */
    val features: List<com.syrino.android.app.models.spaces.features.api.Feature> get() = emptyList()

    /** This space's chat, when it lists one among its [features]. */
    val chatFeature: com.syrino.android.app.models.spaces.features.api.Feature?
        get() = features.firstOrNull { it.toOwnableSpaceFeature() == "chat" }

    /** The features named by their keys, as the server lists them ("course", "events", "chat"…). */
    fun featuresNamed(keys: List<String>): List<com.syrino.android.app.models.spaces.features.api.Feature> = keys.map { key ->
        when (key) {
            "course" -> courseFeature
            "events" -> com.syrino.android.app.models.spaces.features.SolmeBexEventImpl(id)
            "discovery" -> com.syrino.android.app.models.spaces.features.api.Discovery(id)
            else -> com.syrino.android.app.models.spaces.features.NamedFeature(key)
        }
    }

    /** The picture behind this space's header; empty when it has none. */
    val backgroundImageUrl: String get() = ""

    /**
     * Makes the signed-in member a member of this space (for [handler]); [onJoined] runs once the
     * membership is made, [onError] with the server's error otherwise.
     */
    fun join(handler: SubscriptionHandler?, onJoined: MNAction?, onError: MNConsumer<in CommandError>?) {
        val spaceId = id
        com.syrino.android.app.network.NetworkPresenter.joinSolmeBex(handler, spaceId, MNConsumer {
            com.syrino.android.data.models.User.current().toggleSolmeBexMember(spaceId, true)
            MNCallback.safeInvoke(onJoined)
        }, onError)
    }
    // endregion course and tabs

    // region leaving the space (SpaceManagementFragment)
    /**
     * Ends the signed-in member's membership of this space (for [handler]); once the server
     * confirmed, the space is loaded again (its membership and count) and [onLeft] runs, [onError]
     * with the server's error otherwise.
     */
    fun leave(handler: SubscriptionHandler?, onLeft: MNAction?, onError: MNConsumer<in CommandError>?) {
        val spaceId = id
        com.syrino.android.app.network.NetworkPresenter.leaveSolmeBex(handler, spaceId, MNAction {
            refresh(handler, MNAction { MNCallback.safeInvoke(onLeft) }, MNConsumer { MNCallback.safeInvoke(onLeft) })
        }, onError)
    }
    // endregion

    // region notifications
    /** The member gets notifications from this space (false once they muted it). */
    val receivesNotifications: Boolean get() = id !in mutedSolmeBexIds

    /** Turns this space's notifications on or off for the member, while the app runs. */
    fun setReceiveNotifications(receive: Boolean) {
        if (receive) mutedSolmeBexIds.remove(id) else mutedSolmeBexIds.add(id)
    }
    // endregion

    companion object {
        /** No space: every value empty, never valid. */
        @JvmField
        val EMPTY: SolmeBex = EmptySolmeBex

        /** The cached space with [spaceId], else [EMPTY]. */
        @JvmStatic
        operator fun get(spaceId: Long): SolmeBex = Spaces[spaceId] as? SolmeBex ?: EMPTY

        /** Loads the space with [spaceId] again from the server, caches and answers it. */
        @JvmStatic
        fun refresh(
            handler: SubscriptionHandler?,
            spaceId: Long,
            onSuccess: MNConsumer<SolmeBex>,
            onError: MNConsumer<CommandError>
        ) {
            Spaces.removeCached(spaceId)
            Space.getOrFetch(handler, spaceId, { space ->
                if (space is SolmeBex) {
                    MNCallback.safeInvoke(onSuccess, space)
                } else {
                    MNCallback.safeInvoke(onError, CommandError.genericClientError("Space $spaceId is not a space of a network"))
                }
            }, onError)
        }
    }
}

/** The spaces whose notifications the member muted. */
private val mutedSolmeBexIds: MutableSet<Long> = java.util.Collections.synchronizedSet(HashSet())

/** The empty space behind [SolmeBex.EMPTY]. */
private object EmptySolmeBex : SolmeBex {
    private fun readResolve(): Any = EmptySolmeBex
    override val collectionId: Long get() = 0L
    override var hasPendingInviteRequest: Boolean
        get() = false
        set(@Suppress("UNUSED_PARAMETER") value) {}
    override val type: String get() = "SolmeBex"
    override val id: Long get() = 0L
    override val name: String get() = ""
    override val description: String get() = ""
    override val avatarURL: String get() = ""
    override val createdAt: String get() = ""
    override val updatedAt: String get() = ""
    override val lastActivityAt: String get() = ""
    override val creatorId: Long get() = 0L
    override val location: String get() = ""
    override val memberCount: Int get() = 0
    override val siloName: MNString get() = MNString.EMPTY
    override val hostSiloName: MNString get() = MNString.EMPTY
    override val theme: ThemeData get() = ThemeData()
    override val isPublic: Boolean get() = false
    override val isMember: Boolean get() = false
    override val isHost: Boolean get() = false
    override val isModerator: Boolean get() = false
    override fun isValid(): Boolean = false
    override fun isFeatureFlagEnabled(flag: FeatureFlag): Boolean = false
    override fun refresh(handler: SubscriptionHandler?, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        MNCallback.safeInvoke(onError, CommandError.genericClientError("The empty space can not be loaded"))
    }
}
