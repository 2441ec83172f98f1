package com.syrino.android.features.events.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.data.json.PostData
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogUtil

/**
 * Who answered an event ([event]): one tab per answer (going, maybe, not going, no answer), each
 * an [RsvpMembersList] filled by [fetchMembers] / [fetchInstanceMembers].
 */
class RsvpMembersFragment : MBFragment() {

    lateinit var event: EventCard

    /** The id of the screen waiting for this one's result. */
    var requestId: String = ""

    /** One list per answer. */
    val lists: Map<RsvpResponse, RsvpMembersList> by lazy {
        RsvpResponse.entries.associateWith { RsvpMembersList.create(event, it) }
    }

    /** The list in front. */
    var currentChildFragment: MBFragment? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Rebuilt by the system (after a rotation, say), the screen reads its event back from its arguments.
        if (!::event.isInitialized) event = EventCard(getArgumentSafe(ARG_EVENT_POST, PostData()))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val tabs = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        RsvpResponse.entries.forEach { response ->
            tabs.addView(TextView(context).apply {
                setText(labelOf(response))
                setPadding(16, 16, 16, 16)
                setOnClickListener { showList(response) }
            })
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(tabs)
            addView(FrameLayout(context).apply { id = R.id.fix12_rsvp_container })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showList(RsvpResponse.YES)
        RsvpResponse.entries.forEach { response -> fetch(event.getEvent().id, response) }
    }

    /** Brings the list of [response] to the front. */
    fun showList(response: RsvpResponse) {
        val list = lists.getValue(response)
        currentChildFragment = list
        childFragmentManager.beginTransaction().replace(R.id.fix12_rsvp_container, list).commit()
    }

    /** Loads the members who answered [response] to the event in [space]. */
    fun fetchMembers(space: OwnableSpace, response: RsvpResponse) {
        fetch(event.getEvent().id, response)
    }

    /** Loads the members who answered [response] to occurrence [instanceId]. */
    fun fetchInstanceMembers(instanceId: String, response: RsvpResponse) {
        fetch(instanceId.toLongOrNull() ?: event.getEvent().id, response)
    }

    private fun fetch(eventId: Long, response: RsvpResponse) {
        val list = lists.getValue(response)
        list.isLoadingMembers = true
        list.refreshList()
        NetworkPresenter.getRsvpMembers(this, eventId, response.status, 1, PAGE_SIZE,
            MNConsumer { page -> list.setMembers(page.items) },
            MNConsumer { error ->
                list.isLoadingMembers = false
                list.refreshList()
                DialogUtil.showError(error)
            })
    }

    private fun labelOf(response: RsvpResponse): Int = when (response) {
        RsvpResponse.YES -> R.string.fix12_rsvp_going
        RsvpResponse.MAYBE -> R.string.fix12_rsvp_maybe
        RsvpResponse.NO -> R.string.fix12_rsvp_not_going
        RsvpResponse.NONE -> R.string.fix12_rsvp_none
    }

    companion object {
        private const val PAGE_SIZE = 100
        private const val ARG_EVENT_POST = "event_post"

        @JvmStatic
        fun create(event: EventCard): RsvpMembersFragment = RsvpMembersFragment().apply {
            this.event = event
            arguments = Bundle().apply { putSerializable(ARG_EVENT_POST, event.post) }
        }
    }
}
