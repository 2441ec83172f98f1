package com.syrino.android.features.live

import android.content.ComponentName
import android.content.Intent
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.syrino.android.TestApp
import com.syrino.android.features.chat.closePopups
import com.syrino.android.features.live.context.LiveBroadcastActivity
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.services.LiveNotificationService
import com.syrino.android.visibleTexts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** A link to Ben's live space opens its room for Ada, who joins as a viewer (DeepLinkResultConsumer 15). */
@RunWith(RobolectricTestRunner::class)
class LiveSpaceLinkTest {
    /** Ben (member 102) is live in Seed Swap (space 12) as live space 90000. */
    private val app = TestApp(edit = { seed ->
        seed.add("live_spaces", JsonArray().apply {
            add(JsonObject().apply {
                addProperty("id", 90000); addProperty("network_id", 1); addProperty("parent_space_id", 12)
                addProperty("name", "Ben's seed swap"); addProperty("creator_id", 102); addProperty("is_transmitting", true)
                addProperty("is_recording", false); addProperty("attendee_count", 1); addProperty("viewer_count", 0)
                addProperty("remaining_invites", 3); add("feature_flags", JsonArray())
            })
        })
        // The room's chat shares the live space's id.
        seed.getAsJsonArray("conversations").add(JsonObject().apply {
            addProperty("id", 90000); addProperty("type", "live_space"); addProperty("title", "Ben's seed swap")
            addProperty("space_id", 90000); add("member_ids", JsonArray()); addProperty("created_at", "2024-06-03T09:00:00Z")
        })
        seed.add("live_attendees", JsonArray().apply {
            add(JsonObject().apply {
                addProperty("live_space_id", 90000); addProperty("id", 102); addProperty("attendee_id", "attendee-90000-102")
                addProperty("first_name", "Ben"); addProperty("last_name", ""); addProperty("role", "host")
            })
        })
    })
    private var room: ActivityController<LiveBroadcastActivity>? = null

    @After
    fun stop() {
        closePopups()
        room?.let { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        app.stop()
    }

    private fun roleOfAda(): String? =
        app.server.snapshot().getAsJsonArray("live_attendees").map { it.asJsonObject }
            .firstOrNull { it.get("live_space_id").asLong == 90000L && it.get("id").asLong == 101L }?.get("role")?.asString

    @Test
    fun aLiveSpaceLinkOpensItsRoom() {
        // Robolectric does not run services: binding answers the service's own binder, as the device would.
        val application = RuntimeEnvironment.getApplication()
        shadowOf(application).setComponentNameAndServiceForBindService(
            ComponentName(application, LiveNotificationService::class.java),
            Robolectric.setupService(LiveNotificationService::class.java).onBind(null))

        val main = app.launchWith("https://syrino.app/spaces/1/live_spaces/90000")
        var started: Intent? = null
        app.idleUntil {
            started = started ?: generateSequence { shadowOf(main).nextStartedActivity }
                .firstOrNull { it.component?.className == LiveBroadcastActivity::class.java.name }
            started != null
        }
        assertNotNull("the link started no live room: ${app.describe()}", started)
        @Suppress("DEPRECATION")
        val broadcast = started!!.getSerializableExtra(LiveBroadcastActivity.EXTRA_BROADCAST) as LiveBroadcast
        assertEquals(90000L, broadcast.liveSpace.id)
        assertFalse(broadcast.isCreator)

        // The room opens, and Ada joins the live space as a viewer.
        room = Robolectric.buildActivity(LiveBroadcastActivity::class.java, started).setup()
        val activity = room!!.get()
        app.idleUntil { roleOfAda() == "viewer" }
        assertEquals("viewer", roleOfAda())
        assertFalse(activity.isFinishing)
        val texts = visibleTexts(activity.window.decorView)
        assertTrue("shown: $texts", "Leave" in texts)
    }
}
