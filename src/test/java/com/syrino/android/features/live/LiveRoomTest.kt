package com.syrino.android.features.live

import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.syrino.android.TestApp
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

/** A link to Ben's live space opens its room for Ada, who watches as a viewer (DeepLinkResultConsumer 15) and leaves it. */
@RunWith(RobolectricTestRunner::class)
class LiveRoomTest {
    /** Ben (member 102) is live in Seed Swap (space 12) as live space 90000; the room's chat shares its id. */
    private val app = TestApp(edit = { seed ->
        fun add(name: String, json: String) = (seed.getAsJsonArray(name) ?: JsonArray().also { seed.add(name, it) }).add(JsonParser.parseString(json))
        add("live_spaces", """{"id": 90000, "network_id": 1, "parent_space_id": 12, "name": "Ben's seed swap", "creator_id": 102, "is_transmitting": true,
            "is_recording": false, "attendee_count": 1, "viewer_count": 0, "remaining_invites": 3, "feature_flags": []}""")
        add("conversations", """{"id": 90000, "type": "live_space", "title": "Ben's seed swap", "space_id": 90000, "member_ids": [], "created_at": "2024-06-03T09:00:00Z"}""")
        add("live_attendees", """{"live_space_id": 90000, "id": 102, "attendee_id": "attendee-90000-102", "first_name": "Ben", "last_name": "", "role": "host"}""")
    })

    @After
    fun stop() {
        closePopups()
        app.stop()
    }

    private fun roleOfAda(): String? =
        app.server.snapshot().getAsJsonArray("live_attendees").map { it.asJsonObject }
            .firstOrNull { it.get("live_space_id").asLong == 90000L && it.get("id").asLong == 101L }?.get("role")?.asString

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
