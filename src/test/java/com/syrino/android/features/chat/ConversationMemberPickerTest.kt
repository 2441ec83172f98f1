package com.syrino.android.features.chat

import com.syrino.android.app.managers.Config
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.chat.fragments.ConversationMemberFragment
import com.syrino.android.features.chat.fragments.ConversationMemberFragment.ConversationMemberListMode
import com.syrino.android.features.chat.fragments.LegacyPairConversationDetailFragment
import com.syrino.android.features.settings.idleUntil
import com.syrino.android.features.settings.signInAda
import com.syrino.server.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** "Start chat": picking one member opens the chat Ada already has with him. */
@RunWith(RobolectricTestRunner::class)
class ConversationMemberPickerTest {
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
    fun pickingOneMemberOpensTheirChat() {
        signInAda()
        Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ConversationMemberFragment.create(mode = ConversationMemberListMode.SINGLE_SELECT).show()

        var texts = emptyList<String>()
        idleUntil { texts = frontTexts(); front<ConversationMemberFragment>() != null && texts.any { "Ben Fern" in it } }
        assertTrue("shown: $texts", texts.any { "Ben Fern" in it })
        // Ada is never offered as her own chat partner.
        assertTrue("shown: $texts", texts.none { "Ada Moss" in it })

        assertTrue(tapText(front<ConversationMemberFragment>()!!.requireView(), "Ben Fern"))
        idleUntil { front<LegacyPairConversationDetailFragment>() != null && "Just sprouting!" in frontTexts() }

        val chat = front<LegacyPairConversationDetailFragment>()
        assertTrue("in front: ${com.syrino.android.app.navigation.FragmentNavigator.currentFragment}", chat != null)
        // The pick reached the chat Ada already has with Ben, with its messages.
        assertEquals(201L, chat!!.conversation.id)
        assertTrue("shown: ${frontTexts()}", "Just sprouting!" in frontTexts())
    }
}
