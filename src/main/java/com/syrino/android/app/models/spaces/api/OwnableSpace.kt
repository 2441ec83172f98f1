package com.syrino.android.app.models.spaces.api

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * A space that has hosts and members: a network, a space in it, a live space. Membership values
 * come from the current member's role in it.
 */
interface OwnableSpace : Space {
    override val lightAvatarUrl: String get() = avatarURL
    override val darkAvatarUrl: String get() = avatarURL
    val isPublic: Boolean
    val isPrivate: Boolean get() = !isPublic
    /** The current member belongs to this space. */
    val isMember: Boolean
    val isHost: Boolean
    val isModerator: Boolean
    val isHostOrModerator: Boolean get() = isHost || isModerator
    /** What this network calls a host. */
    val hostSiloName: MNString
    /** The title of the screen where hosts manage this space's members. */
    val groupManagementTitle: MNString get() = hostSiloName
    val companyUrl: String get() = ""

    fun isFeatureFlagEnabled(flag: FeatureFlag): Boolean

    /** The current member may create content of [contentType] ("article", "event", "poll", "tip") here. */
    fun canCreate(contentType: String): Boolean = isHostOrModerator

    /** As [canCreate], for the kinds of posts the composer offers. */
    fun canCreatePost(contentType: String): Boolean = canCreate(contentType)

    fun canInvite(): Boolean = isMember

    fun canCurrentUserGoLive(): Boolean = isHostOrModerator

    fun hasCourse(): Boolean = false

    /** This space's feed: its name, the sort it opens with, its filters and sorts. */
    val feedFeature: com.syrino.android.app.models.spaces.features.api.Feed
        get() = com.syrino.android.app.models.spaces.features.BaseFeedImpl(id)

    fun isNotCurrentNetwork(): Boolean = id != Network.current().id

    /** The events side of this space: new-event mark and live events. */
    val eventFeature: com.syrino.android.app.models.spaces.features.SpaceEventFeature
        get() = com.syrino.android.app.models.spaces.features.SpaceEventFeature.forSpace(id)

    // region settings: plan pages' about card
    /** "<name> · <silo name>": the about card's first line. */
    fun buildInfoText(): MNString = MNString.fromString(name)

    /** "N members". */
    fun buildMemberCountText(): MNString =
        MNString.fromStringRes(com.syrino.android.R.string.member_count_template, memberCount)

    /** Opens [companyUrl] in the browser. */
    fun launchCompanyUrl() = com.syrino.android.app.managers.AppUtil.launchBrowser(companyUrl)
    // endregion

    companion object {
        /** No space: the empty network (read when asked: a stored copy is still null when Network loads first). */
        val EMPTY: OwnableSpace get() = Network.EMPTY

        /** The cached ownable space with [spaceId], else [EMPTY]. */
        @JvmStatic
        fun get(spaceId: Long): OwnableSpace = Spaces[spaceId] as? OwnableSpace ?: EMPTY

        /** Loads the space with [spaceId] again from the server, caches and answers it. */
        @JvmStatic
        fun refresh(
            handler: SubscriptionHandler?,
            spaceId: Long,
            onSuccess: MNConsumer<OwnableSpace>,
            onError: MNConsumer<CommandError>
        ) {
            Spaces.removeCached(spaceId)
            getOrFetch(handler, spaceId, null, null, onSuccess, onError)
        }

        /** The cached space, or the one the server answers; an answer that is not ownable is an error. */
        @JvmStatic
        fun getOrFetch(
            handler: SubscriptionHandler?,
            spaceId: Long,
            month: String?,
            year: String?,
            onSuccess: MNConsumer<OwnableSpace>,
            onError: MNConsumer<CommandError>
        ) {
            Space.getOrFetch(handler, spaceId, month, year, { space ->
                if (space is OwnableSpace) {
                    MNCallback.safeInvoke(onSuccess, space)
                } else {
                    MNCallback.safeInvoke(onError, CommandError.genericClientError("Space $spaceId can not be owned"))
                }
            }, onError)
        }
    }
}
