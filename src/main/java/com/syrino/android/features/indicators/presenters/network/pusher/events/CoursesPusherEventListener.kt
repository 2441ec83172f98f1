package com.syrino.android.features.indicators.presenters.network.pusher.events

import com.google.gson.Gson
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.indicators.data.NewCourseworkEventData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Hears the realtime events of the course channel of space [spaceId] (fed through [onEvent] by
 * the realtime client): new coursework lights the course's "new" indicator, in [scope].
 */
class CoursesPusherEventListener(val spaceId: Long, val scope: CoroutineScope) {

    /** Hands one realtime event ([name], JSON [data]) to the listener. */
    fun onEvent(name: String, data: String) {
        if (name != EVENT_NEW_COURSEWORK) return
        val payload = runCatching { Gson().fromJson(data, NewCourseworkEventData::class.java) }.getOrNull() ?: return
        scope.launch { onNewCoursework(payload) }
    }

    /** A course got new coursework: its indicator shows it. */
    suspend fun onNewCoursework(data: NewCourseworkEventData) {
        IndicatorsRepository.updateNewCourseworkIndicator(data.spaceId.takeIf { it > 0L } ?: spaceId, true)
    }

    companion object {
        const val EVENT_NEW_COURSEWORK = "new_coursework"
    }
}
