package com.syrino.android.features.feed.models

import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.models.Event
import com.syrino.android.features.feed.data.FeedPostData

/** An event's post; [eventData] holds its times, place and the member's RSVP. */
open class EventCard(post: PostData) : PostCard(post) {
    override val postTypeFriendly: String get() = "event"

    /** The event's data as the server sent it. */
    var eventData: EventData = (post as? FeedPostData)?.event ?: EventData().apply { postId = post.id; title = post.title }
        private set

    private var event: Event? = null

    /** The event as the event views read it (one object per event data, so its shown occurrence stays). */
    fun getEvent(): Event = event?.takeIf { it.data === eventData } ?: Event(eventData).also { event = it }

    fun setEvent(event: EventData) {
        eventData = event
    }

    /** The event data was replaced: the post's title follows it and the event is rebuilt on its next read. */
    fun onFeedDataUpdated() {
        post.title = eventData.title
        event = null
    }

    // region members the post menus read
    /** The event repeats (has more than one occurrence). */
    fun isRecurring(): Boolean = getEvent().isRecurring

    /** The author, or a host or moderator of the event's space, may message its attendees. */
    val canCurrentUserMessage: Boolean get() = canCurrentUserEdit || owningSpaceTag.isHostOrModerator

    /** The author, or a host or moderator of the event's space, may change the event's settings. */
    val canCurrentUserEditSettings: Boolean get() = canCurrentUserEdit || owningSpaceTag.isHostOrModerator
    // endregion

    /** The member's answer: "going", "maybe", "not_going" or "" when none. */
    val rsvpStatus: String get() = eventData.rsvpStatus

    // region feedData
    /** The card's event data as event callers replace it (`feedData.post = eventData`). */
    val feedData: FeedData get() = FeedData()

    inner class FeedData {
        var post: EventData
            get() = eventData
            set(value) = setEvent(value)
    }
    // endregion

    // region events screens
    /** The index of the occurrence shown (0 for a single event). */
    val instanceIndex: Int get() = getEvent().currentInstance.index.coerceAtLeast(0)
    // endregion

    override fun update(data: PostData) {
        super.update(data)
        (data as? FeedPostData)?.event?.let { eventData = it }
    }
}
