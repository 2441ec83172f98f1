package com.syrino.android.features.live.data

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.InfiniteLoadStrategy
import com.syrino.android.data.models.User
import com.syrino.android.data.models.generic.LegacyListIndexablePageableModel
import com.syrino.android.features.live.components.LiveSelectableAttendeeModel
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * The viewers of a live space the host may invite on stage, fetched page by page and narrowed by
 * [searchTerm] on the server; each row keeps its picked and enabled state.
 */
class LiveSelectableAttendees(private val liveSpace: LiveSpace) :
    LegacyListIndexablePageableModel<LiveSelectableAttendeeModel>() {

    private var page = 1
    private var more = true

    var searchTerm: String = ""
        private set

    /** Runs when the search term changed, so the list can load again. */
    var onSearchTermChanged: MNAction? = null

    override val hasNext: Boolean get() = more
    override val hasPrevious: Boolean get() = false
    override val loadStrategy: InfiniteLoadStrategy get() = InfiniteLoadStrategy.FORWARD

    override fun fetchNext(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
        if (!more) {
            MNCallback.safeInvoke(onSuccess, 0)
            return
        }
        liveSpace.getMembers(handler, page, PAGE_SIZE, searchTerm, MNConsumer { attendees ->
            more = attendees.size >= PAGE_SIZE
            page++
            val me = User.current().id
            // Only viewers can be asked on stage; the host never lists themself.
            val viewers = attendees.filter { a ->
                a.role == LiveBroadcastRole.VIEWER && a.id != me && itemList.none { it.attendeeId == a.attendeeId }
            }
            addItems(viewers.map { LiveSelectableAttendeeModel(it) })
            MNCallback.safeInvoke(onSuccess, viewers.size)
        }, MNConsumer { MNCallback.safeInvoke(onError, it) })
    }

    override fun fetchPrevious(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
        MNCallback.safeInvoke(onSuccess, 0)
    }

    /** Stores [term]; a different term tells [onSearchTermChanged]. */
    fun setSearchTerm(term: String) {
        if (term == searchTerm) return
        searchTerm = term
        MNCallback.safeInvoke(onSearchTermChanged)
    }

    fun selectMemberAt(index: Int) {
        get(index).isSelected = true
    }

    /** Unpicks the row of the attendee [attendeeId]. */
    fun deselect(attendeeId: Long) = itemList.filter { it.attendeeId == attendeeId }.forEach { it.isSelected = false }

    /** Disables every row not picked (no invite is left for it). */
    fun disableAllUnselected() = itemList.forEach { if (!it.isSelected) it.markEnabled(false) }

    fun enableAll() = itemList.forEach { it.markEnabled(true) }

    override fun clear() {
        super.clear()
        page = 1
        more = true
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
