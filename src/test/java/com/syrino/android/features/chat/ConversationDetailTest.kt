package com.syrino.android.features.chat

import com.syrino.android.app.managers.Config
import com.syrino.android.contexts.MainActivity
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.chat.fragments.LegacyConversationListFragment
import com.syrino.android.features.chat.fragments.LegacyPairConversationDetailFragment
import com.syrino.android.features.settings.idleUntil
import com.syrino.android.features.settings.signInAda
import com.syrino.server.StandInServer
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A row of the chat list opens the chat; a message typed in its composer and sent shows there and is stored. */
@RunWith(RobolectricTestRunner::class)
class ConversationDetailTest {
    private lateinit var server: StandInServer

    @Before
    fun startServer() {
        server = StandInServer.start()
        Config.setServerUrl(server.url)
        Conversations.reset()
    }

    @After
    fun stopServer() {
        closePopups()
        Conversations.reset()
        server.stop()
        Config.setServerUrl(null)
    }

    @Test
    fun rowOpensTheChatAndTheComposerSends() {
        signInAda()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val list = LegacyConversationListFragment()
        list.show()
        MBApplication.scope.launch { Conversations.fetchNext() }
        idleUntil { list.view != null && tapText(list.requireView(), "Just sprouting!") }

        idleUntil { front<LegacyPairConversationDetailFragment>() != null && "Just sprouting!" in frontTexts() }
        val chat = front<LegacyPairConversationDetailFragment>()
        assertTrue("in front: ${com.syrino.android.app.navigation.FragmentNavigator.currentFragment}", chat != null)
        assertEquals(201L, chat!!.conversation.id)
        assertTrue("shown: ${frontTexts()}", "Hi Ben, are your beans up yet?" in frontTexts())

        chat.composer.editText.setText("Beans are 5 cm tall")
        chat.composer.commitButton.performClick()
        fun stored() = server.snapshot().getAsJsonArray("messages").map { it.asJsonObject }
            .filter { it.get("conversation_id").asLong == 201L }.map { it.get("text").asString }
        // Sent: stored, the composer cleared for the next message, and the message shown in the chat.
        idleUntil { "Beans are 5 cm tall" in stored() && chat.composer.editText.text.isEmpty() && "Beans are 5 cm tall" in frontTexts() }

        assertTrue("stored: ${stored()}", "Beans are 5 cm tall" in stored())
        assertEquals("", chat.composer.editText.text.toString())
        assertTrue("shown: ${frontTexts()}", "Beans are 5 cm tall" in frontTexts())
    }
}
