/*
 * Tests Conversation.sendMessage directly against a StandInServer started for each test, without
 * MainActivity. Each test points Config at the server, clears the shared Conversations state and
 * signs Ada in. It then sends a DraftChat, waits for the success callback and checks the server's
 * snapshot. The first test loads chat 201 through a bare FragmentActivity holding the list
 * fragment. The second starts a chat from partial data with id -1 and checks that sending gave it
 * a real id and listed it.
 */
package com.syrino.android.features.chat

import androidx.fragment.app.FragmentActivity
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.Config
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.chat.fragments.LegacyConversationListFragment
import com.syrino.android.features.content.shared.data.DraftChat
import com.syrino.android.features.settings.idleUntil
import com.syrino.android.features.settings.signInAda
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.visibleTexts
import com.syrino.server.StandInServer
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A message sent in Ada's chat with Ben is stored by the stand-in and shown in the chat and the list; an empty one is not sent. */
@RunWith(RobolectricTestRunner::class)
class ConversationSendTest {
    private lateinit var server: StandInServer
    /**
     * Passed to every sendMessage call; it adds nothing to the interface.
     */
    private val handler = object : SubscriptionHandler {}

    @Before
    fun startServer() {
        server = StandInServer.start()
        // Must run before any app request so requests reach this server; stopServer sets it back
        // to null.
        Config.setServerUrl(server.url)
        // Conversations holds process-wide state, so it is reset both before and after each test.
        Conversations.reset()
    }

    @After
    fun stopServer() {
        Conversations.reset()
        server.stop()
        Config.setServerUrl(null)
    }

    private fun storedTexts(): List<String> =
        server.snapshot().getAsJsonArray("messages").map { it.asJsonObject.get("text").asString }

    @Test
    fun sentMessageIsStoredAndShown() {
        signInAda()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, LegacyConversationListFragment()).commitNow()
        MBApplication.scope.launch { Conversations.fetchNext() }
        // findConversation stays null until fetchNext has loaded a page containing chat 201.
        idleUntil { Conversations.findConversation(201L) != null }

        val conversation: Conversation = Conversations.findConversation(201L)!!
        MBApplication.scope.launch { conversation.fetchNext() }
        // Waits until both of the chat's seeded messages are loaded.
        idleUntil { conversation.size == 2 }

        var shownInChat = ""
        // Set before sending so the listener catches the new message's event.
        conversation.messageEventListener = { shownInChat = it.messageData.text }
        var sent = false
        // The error callback throws, so a failed send fails the test instead of waiting forever.
        conversation.sendMessage(handler, DraftChat().apply { text = "Seedlings are out!" },
            MNAction { sent = true }, MNConsumer { throw AssertionError(it.message) })
        idleUntil { sent }

        assertTrue("stored: ${storedTexts()}", "Seedlings are out!" in storedTexts())
        assertEquals("Seedlings are out!", conversation.lastMessage.text)
        assertEquals("Seedlings are out!", shownInChat)
        var texts = emptyList<String>()
        idleUntil { texts = visibleTexts(activity.window.decorView); "Seedlings are out!" in texts }
        assertTrue("list shows: $texts", "Seedlings are out!" in texts)

        // An empty message is not sent.
        var error: CommandError? = null
        val before = storedTexts().size
        conversation.sendMessage(handler, DraftChat().apply { text = "   " }, MNAction { }, MNConsumer { error = it })
        // Checked with no idling between, so the blank draft is refused at once and nothing
        // reaches the server.
        assertNotNull(error)
        assertEquals(before, storedTexts().size)
    }

    @Test
    fun firstMessageToANewGroupMakesTheChat() {
        signInAda()
        val members = listOf(102L, 104L).map { id ->
            com.syrino.android.data.json.MemberData().apply { this.id = id }
        }
        // An id of -1 with only the members set stands for a chat that the server has not created
        // yet.
        val conversation = Conversation.beginWithPartialConversation(
            com.syrino.android.data.json.chat.ConversationData().apply { this.id = -1L; this.members = members.toMutableList() },
            null, null
        )
        var sent = false
        conversation.sendMessage(handler, DraftChat().apply { text = "Hello both" }, MNAction { sent = true }, MNConsumer { throw AssertionError(it.message) })
        idleUntil { sent }

        // Sending the first message created the chat on the server and gave the Conversation the
        // server's positive id.
        assertTrue(conversation.id > 0L)
        assertTrue(conversation.isGroupChat)
        assertEquals(conversation, Conversations.findConversation(conversation.id))
        assertTrue("stored: ${storedTexts()}", "Hello both" in storedTexts())
    }
}
