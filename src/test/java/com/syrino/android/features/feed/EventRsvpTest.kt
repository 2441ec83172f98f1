package com.syrino.android.features.feed

import android.graphics.Typeface
import android.view.LayoutInflater
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.feed.components.events.EventRSVPComponent
import com.syrino.android.features.feed.components.events.EventRSVPModel
import com.syrino.android.features.feed.data.FeedPostData
import com.syrino.android.features.feed.models.EventCard
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Tapping "Going" on an event's RSVP picker answers the stand-in and shows the new answer. */
@RunWith(RobolectricTestRunner::class)
class EventRsvpTest {
    private lateinit var session: FeedTestSession

    @Before
    fun start() {
        session = FeedTestSession()
    }

    @After
    fun stop() = session.stop()

    @Test
    fun goingChangesTheEventOnTheServerAndOnScreen() {
        var posts: ListData<FeedPostData>? = null
        NetworkPresenter.getSpacePosts(null, 12L, 1, 20, MNConsumer { posts = it }, MNConsumer { })
        session.idleUntil { posts != null }
        val card = EventCard(posts!!.items.first { it.id == 204L })
        assertEquals(RsvpResponse.NONE, card.getEvent().response)
        val goingBefore = card.getEvent().data.attendeesCount

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val picker = EventRSVPComponent(EventRSVPModel())
        // As EventInfoComposite wires it: the picked answer is sent for the shown card.
        picker.onRsvpClickListener = { picker.model.takePickedResponse()?.let { picker.sendResponse(card, it, null) } }
        picker.model.updateFromModel(card)
        val view = picker.createView(LayoutInflater.from(activity), null)
        activity.setContentView(view)

        view.findViewById<TextView>(R.id.rsvp_going).performClick()
        session.idleUntil { card.getEvent().response == RsvpResponse.YES }

        assertEquals(RsvpResponse.YES, card.getEvent().response)
        assertEquals(goingBefore + 1, card.getEvent().data.attendeesCount)
        assertEquals(Typeface.BOLD, view.findViewById<TextView>(R.id.rsvp_going).typeface?.style ?: -1)
        assertTrue(view.findViewById<TextView>(R.id.rsvp_going).isSelected)

        var going: ListData<MemberData>? = null
        NetworkPresenter.getRsvpMembers(null, card.getEvent().id, "going", 1, 20, MNConsumer { going = it }, MNConsumer { })
        session.idleUntil { going != null }
        assertTrue(going!!.items.any { it.id == 101L })
    }
}
