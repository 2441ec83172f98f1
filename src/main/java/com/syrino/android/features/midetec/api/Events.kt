package com.syrino.android.features.midetec.api

import com.syrino.android.app.events.Event

/** New coursework was published in the space [spaceId]. */
data class NewCourseworkAvailableEvent(val spaceId: Long) : Event

/** The current member joined the space [spaceId]. */
data class UserJoinedSpaceEvent(val spaceId: Long) : Event

/** The current member left the space [spaceId]. */
data class UserLeftSpaceEvent(val spaceId: Long) : Event

/** A commented page of a space was shown ([isVisible]) or hidden. */
data class SolmeBexCommentedPageVisibilityChangedEvent(val isVisible: Boolean) : Event

/** A space's conversation was shown ([isVisible]) or hidden. */
data class SolmeBexConversationVisibilityChangedEvent(val isVisible: Boolean) : Event
