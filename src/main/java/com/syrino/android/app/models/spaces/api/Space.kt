package com.syrino.android.app.models.spaces.api

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.ThemeData
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

/**
 * Anything a member can be in: a network, one of its spaces, a live space or a segment. Each reads
 * its values from the data it wraps; [refresh] loads that data again from the server.
 */
interface Space : Serializable {
    /** The kind of space, e.g. "Network" or "Segment". */
    val type: String
    val id: Long
    val name: String
    val title: String get() = name
    val description: String
    val avatarURL: String
    val createdAt: String
    val updatedAt: String
    val lastActivityAt: String
    val creatorId: Long
    val location: String
    val memberCount: Int
    /** What this network calls this kind of space. */
    val siloName: MNString
    val theme: ThemeData
    /** The theme's button colour and the colour of text on it. */
    val buttonColor: com.syrino.android.app.models.colors.MNColor get() = theme.buttonColor
    val textOnButtonColor: com.syrino.android.app.models.colors.MNColor get() = theme.textOnButtonColor
    /** The avatar for the classic (light) and the dark look; both the plain avatar unless a space sets them. */
    val lightAvatarUrl: String get() = avatarURL
    val darkAvatarUrl: String get() = avatarURL
    /** The theme the space is drawn in: its own when it sets colours, else the current network's. */
    val overrideTheme: ThemeData
        get() = theme.takeUnless { it.isEmpty() } ?: runCatching { Network.current().theme }.getOrNull() ?: theme

    fun isValid(): Boolean

    fun isNotValid(): Boolean = !isValid()

    /** Loads this space again and swaps in the answer before [onSuccess] runs. */
    fun refresh(handler: SubscriptionHandler?, onSuccess: MNAction, onError: MNConsumer<CommandError>)

    companion object {
        /** No space: every value empty, never valid. */
        @JvmField
        val EMPTY: Space = Network.EMPTY

        /** The cached space with [spaceId], or the one the server answers (then cached). */
        @JvmStatic
        fun getOrFetch(
            handler: SubscriptionHandler?,
            spaceId: Long,
            onSuccess: MNConsumer<Space>,
            onError: MNConsumer<CommandError>
        ) = getOrFetch(handler, spaceId, null, null, onSuccess, onError)

        /** As [getOrFetch]; [month] and [year] select the events page a space opens on. */
        @JvmStatic
        fun getOrFetch(
            handler: SubscriptionHandler?,
            spaceId: Long,
            month: String?,
            year: String?,
            onSuccess: MNConsumer<Space>,
            onError: MNConsumer<CommandError>
        ) {
            val cached = Spaces[spaceId]
            if (cached != null && cached.isValid()) {
                MNCallback.safeInvoke(onSuccess, cached)
                return
            }
            NetworkPresenter.getSpace(
                handler,
                spaceId,
                month,
                year,
                MNConsumer<Space> { space -> MNCallback.safeInvoke(onSuccess, Spaces.cache(space)) },
                onError
            )
        }
    }
}
