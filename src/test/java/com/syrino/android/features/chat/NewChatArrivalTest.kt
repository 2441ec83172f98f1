package com.syrino.android.features.chat

import android.widget.TextView
import com.google.gson.JsonObject
import com.syrino.android.R
import com.syrino.android.TestApp
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.UserTokenData
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.chat.fragments.ConversationDetailLauncher
import com.syrino.android.features.chat.realtime.ChatRealtime
import com.syrino.android.features.settings.await
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A chat Ada has not loaded gets a message while she is on the main screen: it joins her list and the chat tab says so. */
@RunWith(RobolectricTestRunner::class)
class NewChatArrivalTest {
    private val app = TestApp(edit = { seed ->
        seed.getAsJsonArray("credentials").add(JsonObject().apply {
            addProperty("user_id", 102)
            addProperty("email", "ben@example.com")
            addProperty("password", "seedswap1")
        })
    }).also {
        // The realtime client and the chat list are app-wide: they start afresh, as after a sign-in.
        ChatRealtime.reset()
        Conversations.reset()
    }

    @After
    fun stop() {
        closePopups()
        ChatRealtime.reset()
        Conversations.reset()
        app.stop()
    }

    /** Ben's own device: a call to the stand-in with his token. */
    private fun asBen(token: String, path: String, json: String) {
        val request = Request.Builder().url(app.server.url + path)
            .header("Authorization", "Bearer $token")
            .post(json.toRequestBody("application/json".toMediaType())).build()
        OkHttpClient().newCall(request).execute().use { assertTrue("$path: ${it.code}", it.isSuccessful) }
    }

    private fun chatTab(): String = FragmentNavigator.mainFragment?.view?.findViewById<TextView>(R.id.tab_chat)?.text?.toString().orEmpty()

    @Test
    fun aMessageInAChatNotLoadedAddsItAndMarksTheChatTab() {
        val ben = await { ok, error -> NetworkPresenter.createUserToken(null, 1L, "ben@example.com", "seedswap1", ok, error) } as UserTokenData
        app.launchWith()
        app.idleUntil { FragmentNavigator.isMainFragmentShowing() }
        // Opening her chat with Ben starts the realtime feed; his typing shows once it reads new events.
        val chat = await { ok, error -> Conversations.getOrFetch(null, 201L, null, ok, error) } as Conversation
        ConversationDetailLauncher.open(chat)
        app.idleUntil { "Just sprouting!" in app.frontTexts() }
        asBen(ben.tokenString, "conversations/201/typing", "{}")
        app.idleUntil { "Ben is typing…" in app.frontTexts() }
        FragmentNavigator.handleBackPressed()
        app.idleUntil { FragmentNavigator.isMainFragmentShowing() }
        assertTrue("${app.describe()}", FragmentNavigator.isMainFragmentShowing())
        assertFalse(chatTab(), chatTab().endsWith("•"))

        // Ben starts a group chat with Ada and Cy: a chat Ada's list does not have yet.
        asBen(ben.tokenString, "conversations", """{"recipient_ids": [101, 103], "text": "Who has bean seeds?"}""")
        app.idleUntil { Conversations.findConversation(203L) != null && chatTab().endsWith("•") }

        assertTrue(Conversations.findConversation(203L)!!.data.lastMessagePreview == "Who has bean seeds?")
        assertTrue(chatTab(), chatTab().endsWith("•"))
    }
}
