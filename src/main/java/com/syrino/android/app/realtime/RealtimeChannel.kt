package com.syrino.android.app.realtime

import com.pusher.client.channel.Channel
import com.pusher.client.channel.PresenceChannelEventListener
import com.pusher.client.channel.PusherEvent
import com.pusher.client.channel.User
import android.os.Handler
import android.os.Looper
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.realtime.constants.PusherSubscriptionType
import timber.log.Timber
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * One realtime channel the app listens on: its [channelName], how it is subscribed
 * ([subscriptionType]) and the [eventNames] it binds. It is its own listener: the events go to
 * [addEventListener]'s listeners, and for a presence channel the ids of who is in it are kept
 * ([memberIds]). The subscribed channel is attached once the client has it.
 */
open class RealtimeChannel(
    val channelName: String,
    val subscriptionType: PusherSubscriptionType,
    vararg eventNames: String,
) : PresenceChannelEventListener {

    /** The names of the events bound on this channel. */
    val eventNames: Array<String> = arrayOf(*eventNames)

    private val listeners = CopyOnWriteArrayList<(PusherEvent) -> Unit>()
    private val members: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** The channel the client subscribed, once attached. */
    var channelInstance: Channel? = null
        private set

    /** Whether the subscription succeeded. */
    @Volatile
    var isSubscribed: Boolean = false
        private set

    /** The ids of the members in a presence channel. */
    val memberIds: Set<String> get() = members.toSet()

    fun attachChannelInstance(channel: Channel) {
        channelInstance = channel
    }

    fun addEventListener(listener: (PusherEvent) -> Unit) {
        if (listeners.isEmpty()) handler.post(poller)
        listeners.add(listener)
    }

    fun removeEventListener(listener: (PusherEvent) -> Unit) {
        listeners.remove(listener)
        if (listeners.isEmpty()) handler.removeCallbacks(poller)
    }

    // region the client's feed
    // Stands in for the Pusher connection: while the channel has listeners, its events are read from
    // the server (`realtime/events`) every [POLL_MS]. The first read only learns where the feed stands.
    private val handler by lazy { Handler(Looper.getMainLooper()) }
    private var lastSeq = -1L

    private val poller = object : Runnable {
        override fun run() {
            NetworkPresenter.getRealtimeEvents(null, channelName, lastSeq.coerceAtLeast(0L), MNConsumer { page ->
                val priming = lastSeq < 0
                val seen = lastSeq
                lastSeq = maxOf(lastSeq, page.items.maxOfOrNull { it.get("seq").asLong } ?: 0L)
                if (!priming) page.items.filter { it.get("seq").asLong > seen }.forEach { onEvent(PusherEvent(it)) }
            }, MNConsumer { error -> Timber.w("Realtime events of %s could not be read: %s", channelName, error.message) })
            if (listeners.isNotEmpty()) handler.postDelayed(this, POLL_MS)
        }
    }
    // endregion

    override fun onEvent(event: PusherEvent) {
        listeners.forEach { listener ->
            runCatching { listener(event) }.onFailure { Timber.e(it, "Realtime listener failed on %s", channelName) }
        }
    }

    override fun onSubscriptionSucceeded(channelName: String) {
        isSubscribed = true
        Timber.d("Subscribed to %s", channelName)
    }

    override fun onAuthenticationFailure(message: String, e: Exception) {
        isSubscribed = false
        Timber.w(e, "Realtime authorization failed for %s: %s", channelName, message)
    }

    override fun onUsersInformationReceived(channelName: String, users: Set<User>) {
        members.clear()
        users.forEach { members.add(it.id) }
    }

    override fun userSubscribed(channelName: String, user: User) {
        members.add(user.id)
    }

    override fun userUnsubscribed(channelName: String, user: User) {
        members.remove(user.id)
    }

    companion object {
        const val POLL_MS = 1000L
    }
}
