/*
 * Maps live-space presence events onto change notifications for the participants fragment's list
 * adapter. Only LiveSpacePresenceEvent subtypes are handled, and other events are ignored. The
 * branch depends on whether the space's presence search term is blank. Without a search, removal
 * and insertion events give fine-grained notifications and other presence events give a full
 * refresh. With a search, only a search term update refreshes.
 */
package app.livebroadcast

import com.syrino.android.app.events.Event
import com.syrino.android.features.live.api.LiveSpacePresenceEvent
import com.syrino.android.features.live.api.LiveSpacePresenceItemRemovedEvent
import com.syrino.android.features.live.api.LiveSpacePresenceItemsAddedEvent
import com.syrino.android.features.live.api.LiveSpacePresenceRefreshedEvent
import com.syrino.android.features.live.api.LiveSpacePresenceSearchTermUpdatedEvent
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment

suspend fun LiveSpaceParticipantsFragment.collectParticipantPresence(event: Event) {
    when (event) {
        is LiveSpacePresenceEvent -> {
            when {
                // Blank covers both an empty term and one made only of whitespace.
                getSpace().participantPresence.searchTerm.isBlank() -> {
                    when (event) {
                        is LiveSpacePresenceItemRemovedEvent -> {
                            // A null adapter turns this and every other branch into a no-op.
                            adapter?.notifyItemRemoved(event.index)
                        }
                        is LiveSpacePresenceItemsAddedEvent -> {
                            // For example, startIndex 3 and count 2 report positions 3 and 4 as
                            // inserted.
                            adapter?.notifyItemRangeInserted(
                                event.startIndex,
                                event.count
                            )
                        }
                        is LiveSpacePresenceRefreshedEvent -> {
                            adapter?.notifyDataSetChanged()
                        }
                        else -> {
                            adapter?.notifyDataSetChanged()
                        }
                    }
                }
                else -> {
                    // While a search term is set, only a search term change refreshes the list
                    if (event is LiveSpacePresenceSearchTermUpdatedEvent) {
                        adapter?.notifyDataSetChanged()
                    }
                }
            }
        }
    }
}
