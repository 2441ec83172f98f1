/*
 * Seeds member 101 as going to five events: seeded event 501 plus four added ones with ids 510 to
 * 513. The own profile must show only the first three titles. The Events badge must then open a
 * list holding all five titles, in the order of titles.
 */
package com.syrino.android.features.profile

import com.google.gson.JsonObject
import com.syrino.android.features.profile.screens.MemberEventsListFragment
import com.syrino.android.visibleTexts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The events Ada is going to (her RSVPs on the stand-in): her profile shows the first three and
 * "See more", which lists them all.
 */
@RunWith(RobolectricTestRunner::class)
class MemberEventsTest {
    /**
     * Only titles 1 to 4 are written into the added events. The first title is expected to show
     * for event 501.
     */
    private val titles = listOf("Spring seed swap", "Bean planting", "Tomato tasting", "Compost clinic", "Harvest supper")

    private val app = ProfileTestApp(edit = { seed ->
        val events = seed.getAsJsonArray("events")
        val rsvps = seed.getAsJsonArray("rsvps")
        fun going(eventId: Long) = rsvps.add(JsonObject().apply { addProperty("event_id", eventId); addProperty("member_id", 101); addProperty("status", "going") })
        going(501)
        listOf("2030-04-20", "2030-05-02", "2030-05-15", "2030-06-01").forEachIndexed { i, day ->
            events.add(JsonObject().apply {
                addProperty("id", 510 + i); addProperty("title", titles[i + 1]); addProperty("description", "")
                addProperty("starts_at", "${day}T10:00:00Z"); addProperty("ends_at", "${day}T12:00:00Z")
                addProperty("time_zone", "Europe/London"); addProperty("location", "Leeds"); addProperty("space_id", 12)
            })
            going(510L + i)
        }
    })

    @After
    fun stop() = app.stop()

    @Test
    fun profileShowsThreeEventsAndSeeMoreListsThemAll() {
        val profile = app.openOwnProfile()
        app.idleUntil { "Events" in visibleTexts(profile.requireView()) }
        val shown = visibleTexts(profile.requireView())
        assertTrue("profile: $shown", shown.containsAll(titles.take(3)))
        assertFalse("profile: $shown", titles[3] in shown)

        tapBadge(profile.requireView(), "Events", -1)
        app.idleUntil { app.front() is MemberEventsListFragment && app.frontTexts().containsAll(titles) }
        assertTrue("list: ${app.frontTexts()}", app.front() is MemberEventsListFragment)
        // Filtering the list's texts down to the titles checks their order, not only that they are
        // present.
        assertEquals(titles, app.frontTexts().filter { it in titles })
    }
}
