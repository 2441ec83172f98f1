package com.syrino.android.features.notifications

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.segments.query.DeferredCompletionConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.NotificationData
import com.syrino.android.features.notifications.api.NotificationUpdateEvent
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import settings.callbacks.NotificationErrorCallback

/**
 * The signed-in member's notifications, newest first, loaded page by page. Every change is told
 * to the app through a [NotificationUpdateEvent] on the event bus.
 */
object NotificationManager {

    const val PAGE_SIZE = 25

    /** The loaded notifications (Compose state: the notification list redraws from it). */
    @JvmStatic
    val items: SnapshotStateList<NotificationData> = mutableStateListOf()

    private var page = 0

    /** Loads the next page through [NetworkPresenter.getNotifications]. */
    @JvmStatic
    val nextPageLoadStrategy: PageLoadStrategy = PageLoadStrategy { loadPage() }

    /** How many loaded notifications are not read yet. */
    @JvmStatic
    val unreadCount: Int get() = items.count { !it.isRead }

    private suspend fun loadPage(): PageLoadResult {
        val deferred = CompletableDeferred<Any>()
        // Kind 2 hands the page to onQueryNotificationsResponse; kind 3 completes with the error.
        NetworkPresenter.getNotifications(null, page + 1, PAGE_SIZE, DeferredCompletionConsumer(deferred, 2), DeferredCompletionConsumer(deferred, 3))
        return deferred.await() as PageLoadResult
    }

    /** Loads the next page of notifications. */
    @JvmStatic
    suspend fun fetchNext(): PageLoadResult = nextPageLoadStrategy.fetchMore()

    /** Takes a loaded page: its notifications join the list and [deferred] completes with the page's result. */
    @JvmStatic
    fun onQueryNotificationsResponse(deferred: CompletableDeferred<Any>, data: ListData<*>) {
        page = if (data.page > 0) data.page else page + 1
        for (item in data.items) {
            val notification = item as? NotificationData ?: continue
            val index = items.indexOfFirst { it.id == notification.id }
            if (index >= 0) items[index] = notification else items.add(notification)
        }
        deferred.complete(PageLoadResult.Success(data.items.size, data.hasMoreItems()))
        broadcastNotificationUpdate()
    }

    /** Empties the list and loads its first page again; [onDone] gets the page's result. */
    @JvmStatic
    @JvmOverloads
    fun refresh(onDone: ((PageLoadResult) -> Any?)? = null) {
        clear()
        MBApplication.scope.launch {
            val result = fetchNext()
            onDone?.invoke(result)
        }
    }

    /** Marks notification [id] read here and on the server. */
    @JvmStatic
    fun markNotificationAsRead(id: Long) {
        val index = items.indexOfFirst { it.id == id }
        if (index >= 0 && !items[index].isRead) {
            items[index].isRead = true
            // Replacing the entry makes the list observers see the change.
            items[index] = items[index]
            broadcastNotificationUpdate()
        }
        NetworkPresenter.markNotificationAsRead(null, id, null, NotificationErrorCallback(id, -1))
    }

    /** Tells the app that the notifications changed (the views redraw them). */
    @JvmStatic
    fun broadcastNotificationUpdate() {
        MBApplication.eventBus.send(NotificationUpdateEvent(true), MBApplication.scope)
    }

    /** Forgets every loaded notification. */
    @JvmStatic
    fun clear() {
        items.clear()
        page = 0
        nextPageLoadStrategy.clear()
        broadcastNotificationUpdate()
    }
}
