package com.syrino.android.data.models.people

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.PresenceData
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * A fixed list of chosen members (as avatars) whose order follows presence: a member who comes
 * online moves to the front. Nothing is fetched.
 */
class SelectedMemberPresence(avatars: List<Avatar>) : SpacePresence<Avatar>() {

    /** Runs after the order or the online states changed. */
    var dataChangedHandler: MNAction? = null

    init {
        memberList.addAll(avatars)
        hasNext = false
    }

    override fun fetchNext(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
        MNCallback.safeInvoke(onSuccess, 0)
    }

    companion object {
        /** Applies [payload] to [presence]: the member's online state, and an online member to the front. Null is ignored. */
        @JvmStatic
        @JvmName("onPresenceUpdatedFor")
        fun onPresenceUpdated(presence: SelectedMemberPresence, payload: PresenceData?) {
            payload ?: return
            val avatar = presence.memberList.find { it.id == payload.id } ?: return
            avatar.isOnline = payload.isOnline
            if (payload.isOnline) {
                presence.memberList.remove(avatar)
                presence.memberList.add(0, avatar)
            }
            MNCallback.safeInvoke(presence.dataChangedHandler)
        }
    }
}
