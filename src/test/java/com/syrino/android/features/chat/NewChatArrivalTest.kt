package com.syrino.android.features.chat

import android.widget.TextView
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
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A chat Ada has not loaded gets a message while she is on the main screen: it joins her list and the chat tab says so. */
@RunWith(RobolectricTestRunner::class)
class NewChatArrivalTest {
    private val app = TestApp(edit = ::withBensCredentials).also {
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
        asBen(app.server, ben.tokenString, "conversations/201/typing", "{}")
        app.idleUntil { "Ben is typing…" in app.frontTexts() }
        FragmentNavigator.handleBackPressed()
        app.idleUntil { FragmentNavigator.isMainFragmentShowing() }
        assertTrue("${app.describe()}", FragmentNavigator.isMainFragmentShowing())
        assertFalse(chatTab(), chatTab().endsWith("•"))

        // Ben starts a group chat with Ada and Cy: a chat Ada's list does not have yet.
        asBen(app.server, ben.tokenString, "conversations", """{"recipient_ids": [101, 103], "text": "Who has bean seeds?"}""")
        app.idleUntil { Conversations.findConversation(203L) != null && chatTab().endsWith("•") }

        assertTrue(Conversations.findConversation(203L)!!.data.lastMessagePreview == "Who has bean seeds?")
        assertTrue(chatTab(), chatTab().endsWith("•"))
    }
}
