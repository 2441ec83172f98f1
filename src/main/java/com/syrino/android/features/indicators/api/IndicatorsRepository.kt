package com.syrino.android.features.indicators.api

import app.indicators.EventIndicatorUpdater
import com.syrino.android.data.models.Event
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The activity indicators of every space, by space id. Each update replaces that space's
 * [Indicators] and emits the whole list on [indicatorsFlow] (the latest list is replayed to new
 * collectors).
 */
object IndicatorsRepository {
    val indicators: MutableMap<Long, Indicators> = ConcurrentHashMap()

    val indicatorsFlow: MutableSharedFlow<List<Indicators>> = MutableSharedFlow(replay = 1, extraBufferCapacity = 16)

    /** The indicators of [spaceId] (defaults when none were stored). */
    @JvmStatic
    fun indicatorsFor(spaceId: Long): Indicators = indicators[spaceId] ?: Indicators(spaceId)

    /** Replaces [spaceId]'s indicators with [transform] of them and emits the list. */
    @JvmStatic
    fun update(spaceId: Long, transform: (Indicators) -> Indicators) {
        indicators[spaceId] = transform(indicatorsFor(spaceId))
        indicatorsFlow.tryEmit(indicators.values.toList())
    }

    /** [event] is the next event of space [spaceId] (EventIndicatorUpdater kind 0). */
    @JvmStatic
    fun updateUpcomingEvent(spaceId: Long, event: Event) = update(spaceId) { EventIndicatorUpdater(event, 0).invoke(it) as Indicators }

    /** Whether space [spaceId] has coursework the member has not seen. */
    @JvmStatic
    fun updateNewCourseworkIndicator(spaceId: Long, hasNew: Boolean) = update(spaceId) { it.copy(hasNewCoursework = hasNew) }

    /** Sets how many new items space [spaceId] has. */
    @JvmStatic
    fun updateCount(spaceId: Long, count: Int) = update(spaceId) { it.copy(count = count) }

    /** Applies the server's [data] to its space: unread count and new coursework. */
    @JvmStatic
    fun updateIndicators(data: com.syrino.android.features.indicators.data.IndicatorData) =
        update(data.spaceId) { it.copy(count = data.unreadMessageCount, hasNewCoursework = data.hasNewCoursework) }
}
