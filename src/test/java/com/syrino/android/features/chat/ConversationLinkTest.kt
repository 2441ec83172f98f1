package com.syrino.android.features.chat

import com.syrino.android.TestApp
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.chat.fragments.LegacyPairConversationDetailFragment
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.midetec.fragments.SolmeBexFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A conversation link (spaces/1/conversations/11) fetches the space's conversation and opens the
 * space on its chat; a pair chat's link opens that chat.
 */
@RunWith(RobolectricTestRunner::class)
class ConversationLinkTest {
    private val app = TestApp()

    @After
    fun stop() {
        Conversations.reset()
        app.stop()
    }

    @Test
    fun theLinkOpensTheSpacesChat() {
        Conversations.reset()
        app.launchWith("https://syrino.app/spaces/1/conversations/11")
        val shown = { FragmentNavigator.mainFragment?.mainContainer?.currentChildFragment as? SolmeBexFragment }
        // The landing space (Welcome) is already shown: it switches to its chat tab.
        val selected = { shown()?.tabsComponent?.model?.let { it.titles.getOrNull(it.selectedTabIndex) } }
        app.idleUntil { selected() == "chat" }
        assertEquals(app.describe(), "chat", selected())
    }

    @Test
    fun aPairChatsLinkOpensTheChat() {
        Conversations.reset()
        app.launchWith("https://syrino.app/spaces/1/conversations/201")
        app.idleUntil { "Hi Ben, are your beans up yet?" in app.frontTexts() }
        assertEquals(app.describe(), 201L, front<LegacyPairConversationDetailFragment>()?.conversation?.id)
    }
}
