/*
 * Exercises the event post 204 (event 501) on the detail and profile screens. Each test builds its
 * own ProfileTestApp, so the seed can differ per test. The RSVP test taps Going, Change RSVP,
 * Maybe and Going again, reading the server's rsvps rows after each settle. The calendar test
 * catches the started intent from either the activity or the application shadow.
 */
package com.syrino.android.features.feed

import android.content.Intent
import com.google.gson.JsonObject
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.profile.ProfileTestApp
import com.syrino.android.tapTitle
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.visibleTexts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** An event's post shows its time, place and RSVP picker; "Going" answers the stand-in, and "Change RSVP" then offers Maybe; "Add to calendar" shares its file; the profile's event opens its post. */
@RunWith(RobolectricTestRunner::class)
class EventRsvpTest {
    /**
     * Assigned inside each test, because one test builds it with a seed edit.
     */
    private lateinit var app: ProfileTestApp

    @After
    fun stop() = app.stop()

    /**
     * Member ids going to the event, in the order the server stores the rows.
     */
    private fun goingFor(eventId: Long) = app.server.snapshot().getAsJsonArray("rsvps").map { it.asJsonObject }
        .filter { it.get("event_id").asLong == eventId && it.get("status").asString == "going" }.map { it.get("member_id").asLong }

    @Test
    fun goingChangesTheEventOnTheServerAndOnScreen() {
        app = ProfileTestApp()
        val detail = app.openPost(204L)
        app.idleUntil { "Leeds Community Garden" in visibleTexts(detail.requireView()) }
        val shown = visibleTexts(detail.requireView())
        assertTrue(app.describe(), shown.containsAll(listOf("Spring seed swap", "Bring your spare seeds.", "Friday, April 12, 2030", "Going", "Maybe", "Not going")))

        tapTitle(detail.requireView(), "Going")
        app.settle()

        // Member 104 is going in the seed; the signed-in member 101 follows it after the tap.
        assertEquals(listOf(104L, 101L), goingFor(501L))
        assertTrue(app.describe(), visibleTexts(detail.requireView()).containsAll(listOf("You're going!", "Change RSVP")))

        // Change RSVP offers the other answers again.
        tapTitle(detail.requireView(), "Change RSVP")
        var menu: SmallDialog? = null
        // Looks the menu up again on each pass until a SmallDialog fragment has a view; when
        // several exist, the newest one is used.
        app.idleUntil { menu = detail.requireActivity().supportFragmentManager.fragments.filterIsInstance<SmallDialog>().lastOrNull { it.view != null }; menu != null }
        tapTitle(menu!!.requireView(), "Maybe")
        app.settle()
        // Maybe takes 101 out of the going list, leaving only 104; the next check finds 101's row
        // with status maybe.
        assertEquals(listOf(104L), goingFor(501L))
        assertTrue(app.server.snapshot().getAsJsonArray("rsvps").map { it.asJsonObject }
            .any { it.get("event_id").asLong == 501L && it.get("member_id").asLong == 101L && it.get("status").asString == "maybe" })
        // Going again: the app keeps loaded event cards for the next tests in this JVM, as the seed has them after Going.
        tapTitle(detail.requireView(), "Going")
        app.settle()
    }

    @Test
    fun theProfilesEventOpensItsPost() {
        // Ada is going to the seed's event, so her profile lists it.
        app = ProfileTestApp(edit = { seed ->
            seed.getAsJsonArray("rsvps").add(JsonObject().apply { addProperty("event_id", 501); addProperty("member_id", 101); addProperty("status", "going") })
        })
        val profile = app.openOwnProfile()
        app.idleUntil { "Spring seed swap" in visibleTexts(profile.requireView()) }
        tapTitle(profile.requireView(), "Spring seed swap")
        var opened: Pair<Long, List<String>>? = null
        app.idleUntil {
            // Searches every PostDetailFragment, nested ones included, for one whose visible texts
            // show both event lines, and keeps its postId with those texts.
            opened = details(profile.requireActivity().supportFragmentManager).firstNotNullOfOrNull { d ->
                d.view?.let(::visibleTexts)?.takeIf { it.containsAll(listOf("Change RSVP", "Leeds Community Garden")) }?.let { d.postId to it }
            }
            opened != null
        }
        assertEquals(app.describe(), 204L, opened?.first)
    }

    @Test
    fun addToCalendarHandsTheEventFileToACalendarApp() {
        app = ProfileTestApp()
        val detail = app.openPost(204L)
        app.idleUntil { "Add to calendar" in visibleTexts(detail.requireView()) }
        tapTitle(detail.requireView(), "Add to calendar")
        var opened: Intent? = null
        app.idleUntil {
            // nextStartedActivity takes the recorded intent off each shadow, so each pass looks at
            // the next start, from the activity first and then the application.
            opened = listOf(shadowOf(detail.requireActivity()), shadowOf(RuntimeEnvironment.getApplication()))
                .firstNotNullOfOrNull { it.nextStartedActivity }?.takeIf { it.type == "text/calendar" }
            opened != null
        }
        assertEquals("content", opened?.data?.scheme)
        // The calendar file is passed as a content URI with read permission granted to the
        // receiving app.
        assertTrue(opened!!.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }

    /**
     * Walks the fragment tree depth first, so detail screens held in child fragment managers are
     * found too.
     */
    private fun details(manager: androidx.fragment.app.FragmentManager): List<PostDetailFragment> = manager.fragments.flatMap {
        listOfNotNull(it as? PostDetailFragment) + details(it.childFragmentManager)
    }
}
