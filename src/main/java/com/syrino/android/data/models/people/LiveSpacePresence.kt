package com.syrino.android.data.models.people

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.SearchableModel
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.live.api.LiveSpacePresenceEvent
import com.syrino.android.features.live.api.LiveSpacePresenceItemRemovedEvent
import com.syrino.android.features.live.api.LiveSpacePresenceItemsAddedEvent
import com.syrino.android.features.live.api.LiveSpacePresenceRefreshedEvent
import com.syrino.android.features.live.api.LiveSpacePresenceSearchTermUpdatedEvent
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.live.data.LiveAttendeeData
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.models.ParticipantItem
import com.syrino.android.features.live.models.ParticipantSectionItem
import com.syrino.android.features.live.models.ParticipantSeparatorItem
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

/**
 * Paged participant list. A speakers header leads, then an optional separator and a viewers header
 * with its viewers. memberIdSet holds the ids already placed so a member is never listed twice.
 */
class LiveSpacePresence private constructor(
    private val liveSpace: LiveSpace
) : SpacePresence<ParticipantItem>(), SearchableModel {

    /**
     * Assigning the same term does nothing. A new term clears the list and resets to page 1 before
     * observers are told to fetch again.
     */
    override var searchTerm: String = ""
        set(value) {
            if (field == value)
                return

            field = value
            clear()

            MBApplication.eventBus.send(LiveSpacePresenceSearchTermUpdatedEvent, MBApplication.scope)
        }

    private val memberIdSet = mutableSetOf<Long>()
    /**
     * Stays at 1 until a page arrives. add() relies on this to ignore presence updates that come
     * before the first fetch.
     */
    private var currentPage = 1

    companion object {
        @JvmStatic
        fun createForSpace(space: LiveSpace): LiveSpacePresence = LiveSpacePresence(space)

        /** Takes one fetched page of live attendees ([fetchedMembers] holds LiveAttendeeData) into [presence]. */
        @JvmStatic
        @JvmName("onMembersFetchedFor")
        @Suppress("UNCHECKED_CAST")
        fun onMembersFetched(presence: LiveSpacePresence, onSuccess: MNConsumer<Int>, fetchedMembers: List<*>) =
            presence.onMembersFetched(onSuccess, (fetchedMembers as List<LiveAttendeeData>).toMutableList())

        private fun LiveSpacePresence.onMembersFetched(onSuccess: MNConsumer<Int>,
                                                       fetchedMembers: MutableList<LiveAttendeeData>) {
            Timber.d("Fetched ${fetchedMembers.size} Live Space Members...")

            // Only an empty page ends pagination, so the last real page is always followed by one
            // more request.
            hasNext = fetchedMembers.isNotEmpty()

            if (hasNext) {
                // Create speaker section
                if (currentPage == 1) {
                    // Only the first member of page 1 decides whether a speakers header is
                    // created. It gets the header at index 0 and is then dropped from the batch,
                    // so the count passed to onSuccess is one lower.
                    val firstMember = fetchedMembers.first()

                    // Add the speakers subheader
                    if (firstMember.isSpeaker) {
                        memberList.add(0, ParticipantSectionItem().apply {
                            this.role = ParticipantSectionItem.Type.SPEAKERS
                        })

                        memberList.add(LiveAttendeeAvatar.create(firstMember))
                        memberIdSet += firstMember.id

                        fetchedMembers.removeFirst()
                    }
                }

                if (fetchedMembers.isNotEmpty()) {
                    fetchedMembers.forEach { member ->
                        // Have new members to add...
                        if (member.id !in memberIdSet) {
                            memberIdSet += member.id

                            // New member is a viewer and we have not added the viewers subheader yet
                            if (!member.isSpeaker && findViewersSectionIndex() < 0) {
                                // The separator is added only when the list starts with a speakers
                                // header, so it appears only between the two sections.
                                if (memberList.firstOrNull()?.let { it as? ParticipantSectionItem }?.isSpeaker == true) {
                                    // Add an item to trigger the separator to show up
                                    memberList.add(ParticipantSeparatorItem())
                                }

                                // Create the viewers subheader and add the viewer
                                memberList.add(ParticipantSectionItem().apply {
                                    this.role = ParticipantSectionItem.Type.VIEWERS
                                })
                            }

                            memberList.add(LiveAttendeeAvatar.create(member))
                        }
                    }
                }
            }

            // Advances even on an empty page. This moves currentPage past 1, which lets add()
            // accept updates.
            currentPage++

            MNCallback.safeInvoke(onSuccess, fetchedMembers.size)
        }
    }

    fun add(user: Avatar, sendPresenceEvents: Boolean = true) {
        // Ignore presence updates until the first page has been loaded
        if (currentPage <= 1)
            return

        val events = mutableListOf<LiveSpacePresenceEvent>()

        // To trigger the presence update of a chat item, the user should be removed and then added back.
        // This will also manage the events so we'll get an update message on the UI.
        if (user.id in memberIdSet) {
            // Remove existing user
            remove(user.id, false)

            // Add user back into the presence adapter to trigger refresh
            add(user, false)

            // Add an event to refresh the presence item
            events += LiveSpacePresenceRefreshedEvent
        } else {
            // New member is a viewer and we have not added the viewers subheader yet
            if (!user.isHost && findViewersSectionIndex() < 0) {
                // The separator and the viewers header go at the current end. The single event
                // below reports both, for example (2, 7) for a list of 7 items.
                val addedSectionPosition = memberList.size

                // Add empty separator item to trigger adding the viewers subheader
                memberList.add(ParticipantSeparatorItem())

                // Create the viewers subheader and add the viewer
                memberList.add(ParticipantSectionItem().apply {
                    this.role = ParticipantSectionItem.Type.VIEWERS
                })

                // Add event for adding in the viewers subheader
                events += LiveSpacePresenceItemsAddedEvent(2, addedSectionPosition)
            }

            if (memberIdSet.add(user.id)) {
                val addPosition: Int = when {
                    // Invitees go just under the viewers header. If that header is missing, -1 + 1
                    // puts them at the top.
                    user is LiveAttendeeAvatar && user.isInvitee -> {
                        // Add guest right below the viewers section header
                        findViewersSectionIndex() + 1
                    }
                    // With a viewers section present, a host goes after the last speaker or host,
                    // or to index 0 if there is none. Without that section the host is appended.
                    user.isHost && findViewersSectionIndex() >= 0 -> {
                        // Add Host below last speaker
                        if (findLastSpeakerIndex() > -1) findLastSpeakerIndex() + 1 else 0
                    }
                    else -> memberList.size
                }

                memberList.add(addPosition, user)

                // This event is built even when the recursive re-add is made with events off. Only
                // the caller's single refresh event is sent in that case.
                events += LiveSpacePresenceItemsAddedEvent(1, addPosition)
            }
        }

        // Send Presence Events
        if (sendPresenceEvents) {
            events.forEach { event ->
                MBApplication.eventBus.send(event, MBApplication.scope)
            }
        }
    }

    /**
     * Does nothing if no attendee with this id is listed. Otherwise the attendee is removed and
     * re-added under the new role.
     */
    fun replaceWithRole(attendeeId: Long, role: LiveBroadcastRole) {
        (memberList.firstOrNull { it is LiveAttendeeAvatar && it.id == attendeeId } as LiveAttendeeAvatar?)?.let {
            addWithRole(it, role)
        }
    }

    fun addWithRole(attendee: LiveAttendeeAvatar, role: LiveBroadcastRole) {
        attendee.role = role

        add(attendee)
    }

    /**
     * Scans backward, so the index of the last speaker is returned. A plain Avatar counts when it
     * is a host. After previous(), nextIndex() equals the index of that item.
     */
    fun findLastSpeakerIndex(): Int {
        memberList.listIterator(memberList.size).apply {
            while (this.hasPrevious()) {
                val item = this.previous()

                if (item is LiveAttendeeAvatar) {
                    if (item.isSpeaker) {
                        return nextIndex()
                    }
                } else if (item is Avatar) {
                    if (item.isHost) {
                        return nextIndex()
                    }
                }
            }
        }

        return -1
    }

    /**
     * Index of the last viewers header, or -1 when there is no viewers section.
     */
    fun findViewersSectionIndex(): Int {
        memberList.listIterator(memberList.size).apply {
            while (this.hasPrevious()) {
                val item = this.previous()

                if (item is ParticipantSectionItem) {
                    if (item.role == ParticipantSectionItem.Type.VIEWERS) {
                        return nextIndex()
                    }
                }
            }
        }

        return -1
    }

    override fun fetchNext(handler: SubscriptionHandler,
                           onSuccess: MNConsumer<Int>,
                           onError: MNConsumer<CommandError>) {
        // Once an empty page has been seen, callers get 0 and no request is made.
        if (!hasNext) {
            Timber.d("All Live Space Members have been loaded. Nothing more to paginate...")
            MNCallback.safeInvoke(onSuccess, 0)
            return
        }

        // Pages of 20 are filtered by the current search term.
        liveSpace.getMembers(handler,
                             currentPage,
                             20,
                             searchTerm,
                             { onMembersFetched(onSuccess, it) },
                             { MNCallback.safeInvoke(onError, it) })
    }

    override fun clear() {
        super.clear()

        memberIdSet.clear()
        // Back to the state before any load, so add() ignores updates again until a page arrives.
        currentPage = 1
    }

    /**
     * Returns the position removed from, or -1 if the id is not listed. Headers and separators are
     * never matched directly.
     */
    fun remove(userId: Long, sendPresenceEvents: Boolean): Int {
        for (position in memberList.indices) {
            val item = memberList[position]

            // We only remove presence items, not any of the headers
            if (item is Avatar && item.id == userId) {
                val events = mutableListOf<LiveSpacePresenceEvent>()
                val removedMember = memberList[position] as Avatar

                // Remove member header items so we don't have leftover UI
                val previousItem = memberList.getOrNull(position - 1)
                val nextItem = memberList.getOrNull(position + 1)

                // Remove the member
                memberList.removeAt(position)

                memberIdSet -= removedMember.id

                // After removing the item, see if we still have participants or not...
                // If adjoining items aren't user items, then it's the only item and we have to remove it
                if (previousItem !is Avatar && nextItem !is Avatar) {
                    // Remove the speaker/viewers subheader...
                    previousItem?.let {
                        // Removes the first item equal to the one before the removed member.
                        memberList.remove(it)
                    }

                    // A non-host that leaves a separator at the end was the last viewer. Otherwise
                    // any separator left leading the list is removed.
                    if (!removedMember.isHost && memberList.lastOrNull() is ParticipantSeparatorItem) {
                        // No viewers to show, so remove the trailing item left before the viewers section
                        memberList.removeLastOrNull()
                    } else {
                        // No speakers to show, so remove the leading separator
                        if (memberList.firstOrNull().let { it is ParticipantSeparatorItem }) {
                            memberList.removeFirst()
                        }
                    }

                    // Refresh the whole list
                    events += LiveSpacePresenceRefreshedEvent
                } else {
                    // Just remove the presence item since it's sandwiched between two other presence items
                    events += LiveSpacePresenceItemRemovedEvent(position)
                }

                // Send Presence Events
                if (sendPresenceEvents) {
                    events.forEach { event ->
                        MBApplication.eventBus.send(event, MBApplication.scope)
                    }
                }

                // Only the first matching member is removed.
                return position
            }
        }

        return -1
    }
}
