/*
 * Keeps a list of Avatar members for one conversation, space or the current network, loaded in a
 * single fetch, and reorders it as realtime presence updates arrive. fetchNext asks
 * NetworkPresenter.getSpacePresenceMembers for the members, and onMembersFetched appends them as
 * Avatars, turns hasNext off and reports the count. Every later fetchNext reports 0 without a
 * request. Between registerPresenceMonitoring and unregisterPresenceMonitoring, each online update
 * moves that member to the top and runs the data-changed handler.
 */
package com.syrino.android.data.models.people

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.realtime.Presence
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PresenceData
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

class MemberPresence private constructor(private val spaceId: Long,
                                         private val tagId: Long) : SpacePresence<Avatar>() {

    /**
     * Stored once in a field so that registering and unregistering hand Presence the same object.
     */
    private val callback: MNConsumer<PresenceData> = MNConsumer { onPresenceUpdated(it) }
    var conversation : Conversation? = null
    private var dataChangedHandler: MNAction? = null

    /** Runs [handler] whenever presence updates reorder the members. */
    fun setDataChangedHandler(handler: MNAction?) {
        dataChangedHandler = handler
    }

    companion object {
        @JvmStatic
        fun createForConversation(conversation: Conversation): MemberPresence {
            // Only logs a warning; the model is still built for a single-user conversation.
            if (conversation.isSingleUser)
                Timber.w("Member presence model was created for a pair chat!")

            // A conversation uses its own id as the space id, with -1 as the tag id.
            return MemberPresence(
                spaceId = conversation.id,
                tagId = -1
            ).apply {
                this.conversation = conversation
            }
        }

        @JvmStatic
        fun createForNetwork(): MemberPresence {
            return MemberPresence(
                spaceId = Network.current().id,
                tagId = -1
            )
        }

        @JvmStatic
        fun createForSpace(spaceId: Long, secondarySpaceId: Long = -1): MemberPresence {
            return MemberPresence(spaceId, secondarySpaceId)
        }

        @JvmStatic
        fun empty(): MemberPresence {
            return MemberPresence(
                spaceId = -1,
                tagId = -1
            )
        }
        
        /** Takes the fetched members ([fetchedMembers] holds MemberData) into [presence]. */
        @JvmStatic
        @JvmName("onMembersFetchedFor")
        @Suppress("UNCHECKED_CAST")
        fun onMembersFetched(presence: MemberPresence, onSuccess: MNConsumer<Int>, fetchedMembers: ListData<*>) =
            presence.onMembersFetched(onSuccess, fetchedMembers as ListData<MemberData>)

        /** Takes a presence update for [presence]; a null [payload] changes nothing. */
        @JvmStatic
        @JvmName("onPresenceUpdatedFor")
        fun onPresenceUpdated(presence: MemberPresence, payload: PresenceData?) {
            if (payload != null) presence.onPresenceUpdated(payload)
        }

        private fun MemberPresence.onPresenceUpdated(payload: PresenceData) {
            // Move the online people in favor of the offline ones on top of our dynamic lists
            if (payload.isOnline) {
                // Offline updates and ids not in the list leave the order unchanged, so a member
                // who goes online moves from, say, index 5 to index 0.
                memberList.find { it.id == payload.id }?.let {
                    memberList.remove(it)

                    // We'll add the item back to the top
                    memberList.add(0, it)
                }

                // Runs for every online update, even when no listed member matched the id.
                MNCallback.safeInvoke(dataChangedHandler)
            }
        }

        private fun MemberPresence.onMembersFetched(onSuccess: MNConsumer<Int>,
                                                    fetchedMembers: ListData<MemberData>) {
            Timber.d("Fetched ${fetchedMembers.items.size} Members...")

            // We are expecting to receive all the members from our backend. No need
            // to paginate over API a couple of times if we are going to receive all the items.
            hasNext = false

            // Appends without checking for duplicates, so fetching twice into a list that was not
            // cleared would repeat members.
            memberList.addAll(fetchedMembers.items.map {
                Avatar.createForPerson(
                    it,
                    if (conversation?.isPrivateChat == true) {
                        Avatar.UpdateTrackingMode.ALL_STATUS
                    } else {
                        Avatar.UpdateTrackingMode.PRESENCE_ONLY
                    }
                )
            })

            // Keep the conversation's paired members in sync
            conversation?.pairedMembers = fetchedMembers.items

            MNCallback.safeInvoke(onSuccess, fetchedMembers.items.size)
        }
    }

    override fun fetchNext(handler: SubscriptionHandler,
                           onSuccess: MNConsumer<Int>,
                           onError: MNConsumer<CommandError>) {
        // A count of 0 tells the caller that nothing new was added.
        if (!hasNext) {
            Timber.d("Member Presence has been loaded. Nothing more to paginate.")
            MNCallback.safeInvoke(onSuccess, 0)
            return
        }

        // No page or page size is sent, because onMembersFetched treats the reply as the complete
        // list.
        NetworkPresenter.getSpacePresenceMembers(
            handler,
            spaceId,
            tagId,
            { onMembersFetched(onSuccess, it) },
            { MNCallback.safeInvoke(onError, it) }
        )
    }

    fun registerPresenceMonitoring() {
        // Until this is called, onPresenceUpdated only runs through the static
        // onPresenceUpdatedFor entry point.
        Presence.registerCallback(callback)
    }

    fun unregisterPresenceMonitoring() {
        Presence.unregisterCallback(callback)
    }
}
