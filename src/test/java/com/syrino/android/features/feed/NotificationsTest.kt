package com.syrino.android.features.feed

import android.widget.TextView
import com.google.gson.JsonObject
import com.syrino.android.R
import com.syrino.android.TestApp
import com.syrino.android.features.notifications.NotificationManager
import com.syrino.android.tapCompose
import com.syrino.android.visibleTexts
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The Notifications tab counts the unread notifications; a comment or cheer of another member on
 * Ada's post is one more; tapping one in the list marks it read on the stand-in and in the count.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    // Ben (102) may call the stand-in too.
    private val app = TestApp { seed ->
        seed.getAsJsonArray("user_tokens").add(JsonObject().apply { addProperty("token", "seed-token-ben"); addProperty("user_id", 102) })
    }

    @After
    fun stop() {
        NotificationManager.clear()
        app.stop()
    }

    private fun storedRead(id: Long) =
        app.server.snapshot().getAsJsonArray("notifications").map { it.asJsonObject }.first { it.get("id").asLong == id }.get("is_read").asBoolean

    /** Ben does [kind] ("comments" with a body, "cheers") on Ada's post 202 through the stand-in's API. */
    private fun benOnAdasPost(kind: String) {
        val request = Request.Builder().url(app.server.url + "posts/202/$kind").header("Authorization", "Bearer seed-token-ben")
            .post("""{"body":"Lovely tomatoes!"}""".toRequestBody("application/json".toMediaType())).build()
        OkHttpClient().newCall(request).execute().use { assertTrue(it.isSuccessful) }
    }

    @Test
    fun tabCountsUnreadNotificationsAndATapReadsOne() {
        val root = app.launchToLanding()
        val tab = root.findViewById<TextView>(R.id.tab_notifications)
        app.idleUntil { tab.text.toString() == "Notifications (1)" }
        assertEquals("Notifications (1)", tab.text.toString())

        benOnAdasPost("comments")
        benOnAdasPost("cheers")
        assertEquals(3, app.server.snapshot().getAsJsonArray("notifications").size())

        tab.performClick()
        app.idleUntil { "Ben Fern commented on your post" in visibleTexts(root) && "Ben Fern cheered your post" in visibleTexts(root) }
        assertTrue(visibleTexts(root).toString(), "Ben Fern commented on your post" in visibleTexts(root))
        assertEquals("Notifications (3)", tab.text.toString())

        assertTrue(tapCompose(root, "Cleo Reed cheered your post"))
        app.idleUntil { storedRead(601L) && tab.text.toString() == "Notifications (2)" }
        assertTrue(storedRead(601L))
        assertEquals("Notifications (2)", tab.text.toString())
    }
}
