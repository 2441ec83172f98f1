package com.syrino.android.features.chat

import androidx.fragment.app.FragmentActivity
import com.syrino.android.app.managers.Config
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.chat.fragments.LegacyConversationListFragment
import com.syrino.android.features.settings.idleUntil
import com.syrino.android.features.settings.signInAda
import com.syrino.android.visibleTexts
import com.syrino.server.StandInServer
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The chat tab lists Ada's conversations from the stand-in; the space chat stays hidden while its flag is off. */
@RunWith(RobolectricTestRunner::class)
class ConversationListTest {
    private lateinit var server: StandInServer

    @Before
    fun startServer() {
        server = StandInServer.start()
        Config.setServerUrl(server.url)
        Conversations.reset()
    }

    @After
    fun stopServer() {
        Conversations.reset()
        server.stop()
        Config.setServerUrl(null)
    }

    @Test
    fun listShowsTheStandInsConversations() {
        signInAda()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, LegacyConversationListFragment()).commitNow()
        MBApplication.scope.launch { Conversations.fetchNext() }

        var texts = emptyList<String>()
        idleUntil {
            texts = visibleTexts(activity.window.decorView)
            texts.any { "Ben Fern" in it } && texts.any { "Seed swappers" in it }
        }

        assertTrue("shown: $texts", texts.any { "Ben Fern" in it })
        assertTrue("shown: $texts", texts.any { "Seed swappers" in it })
        assertTrue("shown: $texts", "Just sprouting!" in texts)
        // The space's all-member chat is left out of the list while SPACE_CHAT_IN_CONVERSATIONS_LIST is off.
        assertFalse("shown: $texts", "Welcome, everyone!" in texts)
    }
}
