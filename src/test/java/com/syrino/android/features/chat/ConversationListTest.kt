package com.syrino.android.features.chat

import com.syrino.android.TestApp
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.settings.idleUntil
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The chat tab lists Ada's conversations from the stand-in; the space chat stays hidden while its flag is off. */
@RunWith(RobolectricTestRunner::class)
class ConversationListTest {
    private val app = TestApp()

    @Before
    fun reset() = Conversations.reset()

    @After
    fun stopServer() {
        Conversations.reset()
        closePopups()
        app.stop()
    }

    @Test
    fun listShowsTheStandInsConversations() {
        app.openChat()
        MBApplication.scope.launch { Conversations.fetchNext() }

        var texts = emptyList<String>()
        idleUntil {
            texts = app.frontTexts()
            texts.any { "Ben Fern" in it } && texts.any { "Seed swappers" in it }
        }

        assertTrue("shown: $texts", texts.any { "Ben Fern" in it })
        assertTrue("shown: $texts", texts.any { "Seed swappers" in it })
        assertTrue("shown: $texts", "Just sprouting!" in texts)
        // The space's all-member chat is left out of the list while SPACE_CHAT_IN_CONVERSATIONS_LIST is off.
        assertFalse("shown: $texts", "Welcome, everyone!" in texts)
    }
}
