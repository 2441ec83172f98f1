package com.syrino.android.features.midetec.presenters.network.pusher.events

import com.google.gson.Gson
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.User
import com.syrino.android.features.midetec.api.UserJoinedSpaceEvent
import com.syrino.android.features.midetec.api.UserLeftSpaceEvent
import com.syrino.android.features.midetec.data.pusher.UserJoinedSpaceEventData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Hears the realtime events of a space's channel (fed through [onEvent] by the realtime client)
 * and turns the current member's joins and leaves into [UserJoinedSpaceEvent] /
 * [UserLeftSpaceEvent] on [MBApplication.eventBus], in [scope].
 */
class SolmeBexPusherEventListener(val spaceId: Long, val scope: CoroutineScope) {

    /** Hands one realtime event ([name], JSON [data]) to the listener. */
    fun onEvent(name: String, data: String) {
        val payload = runCatching { Gson().fromJson(data, UserJoinedSpaceEventData::class.java) }.getOrNull() ?: return
        when (name) {
            EVENT_USER_JOINED -> scope.launch { onUserJoinedSpace(payload) }
            EVENT_USER_LEFT -> scope.launch { onUserLeftSpace(payload) }
        }
    }

    /** A member joined: the app hears it when it is the current member. */
    suspend fun onUserJoinedSpace(data: UserJoinedSpaceEventData) {
        if (data.userId == User.current().id) MBApplication.eventBus.send(UserJoinedSpaceEvent(data.spaceId.takeIf { it > 0L } ?: spaceId))
    }

    /** A member left: the app hears it when it is the current member. */
    suspend fun onUserLeftSpace(data: UserJoinedSpaceEventData) {
        if (data.userId == User.current().id) MBApplication.eventBus.send(UserLeftSpaceEvent(data.spaceId.takeIf { it > 0L } ?: spaceId))
    }

    companion object {
        const val EVENT_USER_JOINED = "user_joined_space"
        const val EVENT_USER_LEFT = "user_left_space"
    }
}
