package com.syrino.android.features.chat

import android.os.Looper
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.TestApp
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.UserTokenData
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.chat.realtime.ChatRealtime
import com.syrino.android.features.chat.fragments.LegacyPairConversationDetailFragment
import com.syrino.android.features.settings.await
import com.syrino.android.viewsOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** While Ada has her chat with Ben open, Ben (on his own device) types and writes: both show on her screen (the typing line light on the dark chat, gone 30 seconds after his last signal). */
@RunWith(RobolectricTestRunner::class)
class ChatRealtimeTest {
    private val app = TestApp(edit = ::withBensCredentials)
    private val server get() = app.server

    @Before
    fun startServer() {
        Conversations.reset()
        // Other tests in this JVM may have left the realtime client running: it starts afresh, as after a sign-in.
        ChatRealtime.reset()
    }

    @After
    fun stopServer() {
        closePopups()
        ChatRealtime.reset()
        Conversations.reset()
        app.stop()
    }

    /** Lets the app's clock run (the realtime client reads its feed every second) until [condition] holds. */
    private fun runUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    @Test
    fun typingAndNewMessagesArriveInTheOpenChat() {
        val ben = await { ok, error -> NetworkPresenter.createUserToken(null, 1L, "ben@example.com", "seedswap1", ok, error) } as UserTokenData
        val list = app.openChats("Just sprouting!")
        runUntil { tapText(list.requireView(), "Just sprouting!") }
        runUntil { front<LegacyPairConversationDetailFragment>() != null && "Just sprouting!" in frontTexts() }
        assertTrue(front<LegacyPairConversationDetailFragment>() != null)
        // The realtime client's first read only learns where the feed stands.
        repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(50) }

        asBen(server, ben.tokenString, "conversations/201/typing", "{}")
        runUntil { "Ben is typing…" in frontTexts() }
        assertTrue("shown: ${frontTexts()}", "Ben is typing…" in frontTexts())
        // Light on the chat's dark background.
        val typing = viewsOf<TextView>(front<LegacyPairConversationDetailFragment>()!!.view).single { it.text.toString() == "Ben is typing…" }
        assertEquals(typing.context.getColor(R.color.white), typing.currentTextColor)

        asBen(server, ben.tokenString, "conversations/201/messages", """{"text": "Pods by Friday!"}""")
        runUntil { "Pods by Friday!" in frontTexts() }
        assertTrue("shown: ${frontTexts()}", "Pods by Friday!" in frontTexts())
        assertTrue(Conversations.findConversation(201L)!!.lastMessage.text == "Pods by Friday!")

        // No "stopped typing" comes: the typing line goes 30 seconds after Ben's last signal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
        asBen(server, ben.tokenString, "conversations/201/typing", "{}")
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(50) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12))
        assertTrue("shown: ${frontTexts()}", "Ben is typing…" in frontTexts())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        runUntil { "Ben is typing…" !in frontTexts() }
        assertFalse("shown: ${frontTexts()}", "Ben is typing…" in frontTexts())
    }
}
