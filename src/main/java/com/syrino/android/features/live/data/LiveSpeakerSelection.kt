package com.syrino.android.features.live.data

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.InfiniteLoadStrategy
import com.syrino.android.data.models.generic.LegacyListIndexablePageableModel
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * The attendees picked to be invited on stage, as avatars (nothing is fetched): at most
 * [capacity], the invites the live space has left.
 */
class LiveSpeakerSelection(private val capacity: Int) : LegacyListIndexablePageableModel<LiveAttendeeAvatar>() {

    /** The picked attendees, in the order they were picked. */
    val memberList: List<LiveAttendeeAvatar> get() = itemList

    override val hasNext: Boolean get() = false
    override val hasPrevious: Boolean get() = false
    override val loadStrategy: InfiniteLoadStrategy get() = InfiniteLoadStrategy.FORWARD

    /** True once as many attendees are picked as invites are left. */
    fun isFull(): Boolean = itemList.size >= capacity

    /** Picks [avatar] unless it is already picked or the selection is full. */
    fun add(avatar: LiveAttendeeAvatar): Boolean {
        if (isFull() || itemList.any { it.id == avatar.id }) return false
        return itemList.add(avatar)
    }

    /** Drops the attendee with member id [id]. */
    fun remove(id: Long): Boolean = itemList.removeAll { it.id == id }

    override fun fetchNext(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
        MNCallback.safeInvoke(onSuccess, 0)
    }

    override fun fetchPrevious(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
        MNCallback.safeInvoke(onSuccess, 0)
    }
}
