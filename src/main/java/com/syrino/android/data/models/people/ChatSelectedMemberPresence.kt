package com.syrino.android.data.models.people

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.realtime.Presence
import com.syrino.android.data.json.PresenceData
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * The members picked for a new chat, as avatars: nothing is fetched, the list is what the picker
 * adds. Online members move to the front while presence monitoring is on.
 */
class ChatSelectedMemberPresence(avatars: List<Avatar>) : SpacePresence<Avatar>(), Iterable<Avatar> {

    private var dataChangedHandler: MNAction? = null
    private val callback: MNConsumer<PresenceData> = MNConsumer { onPresenceUpdated(it) }

    init {
        memberList.addAll(avatars)
        hasNext = false
    }

    /** How many members are picked. */
    val count: Int get() = memberList.size

    /** True once the group holds the most members a chat may have. */
    fun isFull(): Boolean = memberList.size >= MAX_MEMBERS

    /** Adds [avatar] unless that member is already picked or the group is full. */
    fun add(avatar: Avatar): Boolean {
        if (isFull() || memberList.any { it.id == avatar.id }) return false
        memberList.add(avatar)
        MNCallback.safeInvoke(dataChangedHandler)
        return true
    }

    /** Drops the member with [id]. */
    fun remove(id: Long): Boolean = memberList.removeAll { it.id == id }.also { if (it) MNCallback.safeInvoke(dataChangedHandler) }

    override fun iterator(): Iterator<Avatar> = memberList.toList().iterator()

    override fun fetchNext(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
        MNCallback.safeInvoke(onSuccess, 0)
    }

    fun setDataChangedHandler(handler: MNAction?) {
        dataChangedHandler = handler
    }

    fun registerPresenceMonitoring() = Presence.registerCallback(callback)

    fun unregisterPresenceMonitoring() = Presence.unregisterCallback(callback)

    private fun onPresenceUpdated(payload: PresenceData) {
        val avatar = memberList.find { it.id == payload.id } ?: return
        avatar.isOnline = payload.isOnline
        if (payload.isOnline) {
            memberList.remove(avatar)
            memberList.add(0, avatar)
        }
        MNCallback.safeInvoke(dataChangedHandler)
    }

    companion object {
        /** The most members (besides the current one) a group chat takes. */
        const val MAX_MEMBERS = 20
    }
}
