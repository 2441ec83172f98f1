package realtime

import com.syrino.android.app.realtime.events.UserActivityEvent
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.FeedUpdateData
import kotlinx.coroutines.CoroutineScope

/**
 * The work launched in [event]'s own scope when a member activity event arrives: the event (with
 * [data], when it carries one) is sent on the app's event bus, where the screens showing that
 * member's activity receive it. Launched with `scope.launch(block = ActivityEventCoroutine(…))`.
 */
fun ActivityEventCoroutine(event: UserActivityEvent, data: Any?): suspend CoroutineScope.() -> Unit = {
    MBApplication.eventBus.send(data ?: event)
}

/**
 * The work launched in [event]'s scope when a feed changed: [update] (new posts, unseen count) is
 * sent on the app's event bus for the feeds that show it.
 */
fun ActivityUpdateCoroutine(event: UserActivityEvent, update: FeedUpdateData): suspend CoroutineScope.() -> Unit = {
    MBApplication.eventBus.send(update)
}
