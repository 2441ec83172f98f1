package com.syrino.android.features.live

import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.syrino.android.R
import com.syrino.android.TestApp
import com.syrino.android.allViews
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.tapCompose
import com.syrino.android.features.live.context.LiveBroadcastActivity
import com.syrino.android.features.chat.closePopups
import com.syrino.android.features.chat.tapText
import com.syrino.android.features.live.services.LiveNotificationService
import com.syrino.android.visibleTexts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Ben's live space opens its room for Ada, by its link (DeepLinkResultConsumer 15) or the feed's live gallery: she
 * watches as a viewer, sees the others' comments and the count of who is there, and leaves it.
 */
@RunWith(RobolectricTestRunner::class)
class LiveRoomTest {
    /** Ben (member 102) is live in Seed Swap (space 12) as live space 90000; the room's chat shares its id. */
    private val app = TestApp(edit = { seed ->
        fun add(name: String, json: String) = (seed.getAsJsonArray(name) ?: JsonArray().also { seed.add(name, it) }).add(JsonParser.parseString(json))
        add("live_spaces", """{"id": 90000, "network_id": 1, "parent_space_id": 12, "name": "Ben's seed swap", "creator_id": 102, "is_transmitting": true,
            "is_recording": false, "attendee_count": 1, "viewer_count": 0, "remaining_invites": 3, "feature_flags": []}""")
        add("conversations", """{"id": 90000, "type": "live_space", "title": "Ben's seed swap", "space_id": 90000, "member_ids": [], "created_at": "2024-06-03T09:00:00Z"}""")
        add("live_attendees", """{"live_space_id": 90000, "id": 102, "attendee_id": "attendee-90000-102", "first_name": "Ben", "last_name": "", "role": "host"}""")
        // Ben and Cleo have phones of their own.
        add("user_tokens", """{"token": "seed-token-ben", "user_id": 102}""")
        add("user_tokens", """{"token": "seed-token-cleo", "user_id": 103}""")
    })

    @After
    fun stop() {
        closePopups()
        app.stop()
    }

    private fun roleOfAda(): String? =
        app.server.snapshot().getAsJsonArray("live_attendees").map { it.asJsonObject }
            .firstOrNull { it.get("live_space_id").asLong == 90000L && it.get("id").asLong == 101L }?.get("role")?.asString

    /** Opens Ben's room from his live-space link and waits until it listens on the stream's channels. */
    private fun watchBen(): LiveBroadcastActivity {
        val activity = app.openLiveRoom("https://syrino.app/spaces/1/live_spaces/90000")
        app.idleUntil { roleOfAda() == "viewer" && activity.broadcastFragment?.meetingSession != null }
        app.settle()
        return activity
    }

    /** The room's chat shows what Ben writes from his phone (the chat's realtime events reach the live space's attendees). */
    @Test
    fun othersCommentsShowInTheRoom() {
        val root = watchBen().window.decorView
        app.otherDevice("conversations/90000/messages", "seed-token-ben", """{"text": "Welcome Ada, borlotti are great"}""")
        app.idleUntil { "Welcome Ada, borlotti are great" in visibleTexts(root) }
        assertTrue("shown: ${visibleTexts(root)}", "Welcome Ada, borlotti are great" in visibleTexts(root))
        // The room's chat stays the one the realtime events reach: a second comment shows too.
        app.otherDevice("conversations/90000/messages", "seed-token-ben", """{"text": "Second from Ben"}""")
        app.idleUntil { "Second from Ben" in visibleTexts(root) }
        assertTrue("shown: ${visibleTexts(root)}", "Second from Ben" in visibleTexts(root))
    }

    /** The room's participant button counts Ada on entering (the live space fetched again once she joined), then who joins and leaves (the live space's channel). */
    @Test
    fun theRoomCountsWhoJoinsAndLeaves() {
        val root = watchBen().window.decorView
        app.idleUntil { "2" in visibleTexts(root) }
        assertTrue("shown: ${visibleTexts(root)}", "2" in visibleTexts(root))
        app.otherDevice("live_spaces/90000/join", "seed-token-cleo", """{"role": "viewer"}""")
        app.idleUntil { "3" in visibleTexts(root) }
        assertTrue("shown: ${visibleTexts(root)}", "3" in visibleTexts(root))
        app.otherDevice("live_spaces/90000/leave", "seed-token-cleo", "{}")
        app.idleUntil { "2" in visibleTexts(root) }
        assertTrue("shown: ${visibleTexts(root)}", "2" in visibleTexts(root))
    }

    /** The network's feed (the drawer's Feed row) shows Ben's stream in its live gallery; a tap opens his room. */
    @Test
    fun feedsLiveGalleryOpensBensRoom() {
        val activity = app.openLiveRoom(null) { main ->
            val root = main.window.decorView
            app.idleUntil { FragmentNavigator.isMainFragmentShowing() && allViews(root).any { it.id == R.id.title_gutter_icon && it.isShown } }
            app.settle()
            app.openDrawer(root)
            assertTrue(tapCompose(root, "Feed"))
            app.idleUntil { "Ben's seed swap" in visibleTexts(root) }
            assertTrue("shown: ${visibleTexts(root)}", tapText(root, "Ben's seed swap"))
        }
        app.idleUntil { roleOfAda() == "viewer" }
        assertEquals("viewer", roleOfAda())
        assertEquals(90000L, activity.broadcastFragment!!.liveBroadcast.liveSpace.id)
    }

    @Test
    fun viewerJoinsTheRoomThenLeaves() {
        val activity = app.openLiveRoom("https://syrino.app/spaces/1/live_spaces/90000")
        app.idleUntil { roleOfAda() == "viewer" && shadowOf(activity).peekNextStartedService() != null }
        assertEquals("viewer", roleOfAda())
        assertEquals(90000L, activity.broadcastFragment!!.liveBroadcast.liveSpace.id)
        assertFalse(activity.broadcastFragment!!.liveBroadcast.isCreator)

        // While in the room the live notification service runs.
        val started = shadowOf(activity).nextStartedService
        assertNotNull("no service started", started)
        assertEquals(LiveNotificationService::class.java.name, started.component?.className)
        assertEquals(90000L, started.getLongExtra("live_id", 0L))

        // "Leave" closes the room and Ada leaves the live space.
        assertTrue("shown: ${visibleTexts(activity.window.decorView)}", tapText(activity.window.decorView, "Leave"))
        assertTrue(activity.isFinishing)
        app.liveRoom!!.pause().stop().destroy()
        app.idleUntil { roleOfAda() == null }
        assertNull(roleOfAda())
        assertEquals(LiveNotificationService::class.java.name, shadowOf(activity).nextStoppedService?.component?.className)
    }
}
