package com.syrino.android.features.chat

import android.graphics.Rect
import android.widget.TextView
import com.syrino.android.TestApp
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.chat.fragments.LegacyPairConversationDetailFragment
import com.syrino.android.features.settings.idleUntil
import com.syrino.android.viewsOf
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A row of the chat list opens the chat at its newest line; a message typed in its composer and sent shows there (in view) and is stored. */
@RunWith(RobolectricTestRunner::class)
class ConversationDetailTest {
    private val app = TestApp { seed ->
        // Forty older notes before Ada's and Ben's messages in chat 201: more than a screen.
        for (i in 0 until 40) seed.getAsJsonArray("messages").add(com.google.gson.JsonParser.parseString(
            """{"id": ${900 + i}, "conversation_id": 201, "user_id": 102, "type": "text", "text": "Old note $i", "gif_url": "", "reply_to_id": 0, "created_at": "2024-05-01T09:${10 + i}:00Z"}"""))
    }
    private val server get() = app.server

    @Before
    fun startServer() {
        Conversations.reset()
    }

    @After
    fun stopServer() {
        closePopups()
        Conversations.reset()
        app.stop()
    }

    @Test
    fun rowOpensTheChatAndTheComposerSends() {
        app.openChat()
        val list = app.front()!!
        MBApplication.scope.launch { Conversations.fetchNext() }
        idleUntil { list.view != null && tapText(list.requireView(), "Just sprouting!") }

        idleUntil { front<LegacyPairConversationDetailFragment>() != null && "Just sprouting!" in frontTexts() }
        val chat = front<LegacyPairConversationDetailFragment>()
        assertTrue("in front: ${com.syrino.android.app.navigation.FragmentNavigator.currentFragment}", chat != null)
        assertEquals(201L, chat!!.conversation.id)
        assertTrue("shown: ${frontTexts()}", "Hi Ben, are your beans up yet?" in frontTexts())
        // The chat opens at its newest line.
        idleUntil { onScreen(chat, "Just sprouting!") }
        assertTrue(onScreen(chat, "Just sprouting!"))

        chat.composer.editText.setText("Beans are 5 cm tall")
        chat.composer.commitButton.performClick()
        fun stored() = chat201Texts(server)
        // Sent: stored, the composer cleared for the next message, and the message shown in the chat, in view.
        idleUntil { "Beans are 5 cm tall" in stored() && chat.composer.editText.text.isEmpty() && "Beans are 5 cm tall" in frontTexts() }

        assertTrue("stored: ${stored()}", "Beans are 5 cm tall" in stored())
        assertEquals("", chat.composer.editText.text.toString())
        assertTrue("shown: ${frontTexts()}", "Beans are 5 cm tall" in frontTexts())
        idleUntil { onScreen(chat, "Beans are 5 cm tall") }
        assertTrue(onScreen(chat, "Beans are 5 cm tall"))
    }

    /** Whether the message [text] is within the chat's shown part of its list. */
    private fun onScreen(chat: LegacyPairConversationDetailFragment, text: String) =
        viewsOf<TextView>(chat.view).any { it.text.toString() == text && it.getGlobalVisibleRect(Rect()) }
}
