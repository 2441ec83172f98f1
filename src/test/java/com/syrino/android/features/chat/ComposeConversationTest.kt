package com.syrino.android.features.chat

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.TextLayoutResult
import com.syrino.android.TestApp
import com.syrino.android.allViews
import com.syrino.android.composeNodes
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.chat.realtime.ChatRealtime
import com.syrino.android.features.settings.idleUntil
import com.syrino.android.ui.dialogs.SmallDialog
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** With the Compose chat migration flag on, a chat opens on the Compose screen: its messages show (light, with their time) and the composer sends. */
@RunWith(RobolectricTestRunner::class)
class ComposeConversationTest {
    private val app = TestApp("android_chat_compose_migration:general2") { seed ->
        // Forty older notes before Ada's and Ben's messages in chat 201: more than its latest page.
        val messages = seed.getAsJsonArray("messages")
        for (i in 0 until 40) messages.add(com.google.gson.JsonParser.parseString(
            """{"id": ${900 + i}, "conversation_id": 201, "user_id": 102, "type": "text", "text": "Old note $i", "gif_url": "", "reply_to_id": 0, "created_at": "2024-05-01T09:${10 + i}:00Z"}"""))
    }
    private val server get() = app.server

    @Before
    fun startServer() {
        Conversations.reset()
        ChatRealtime.reset()
    }

    @After
    fun stopServer() {
        closePopups()
        Conversations.reset()
        ChatRealtime.reset()
        app.stop()
    }

    /** Opens chat 201 from a row of the chat list shown in MainActivity; its messages on screen. */
    private fun openChat(): MainActivity {
        val activity = app.openChat()
        val list = app.front()!!
        MBApplication.scope.launch { Conversations.fetchNext() }
        idleUntil { list.view != null && tapText(list.requireView(), "Just sprouting!") }
        idleUntil { "Hi Ben, are your beans up yet?" in frontTexts() }
        return activity
    }

    @Test
    fun chatShowsItsMessagesAndSends() {
        openChat()
        val chat = front<PairConversationDetailFragment>()
        assertTrue("in front: ${FragmentNavigator.currentFragment}", chat != null)
        assertEquals(201L, chat!!.conversation.id)
        assertTrue("shown: ${frontTexts()}", "Just sprouting!" in frontTexts())
        // Light text on the chat's dark background, under the sender and time.
        assertEquals(Color.White, textColor("Just sprouting!"))
        assertTrue("shown: ${frontTexts()}", frontTexts().any { it.startsWith("Ben Fern · 1 Jun, ") })

        chat.composer.editText.setText("Beans are 5 cm tall")
        // Ben is told that Ada types.
        fun typing() = server.snapshot().getAsJsonArray("chat_events").map { it.asJsonObject }
            .any { it.get("type").asString == "typing" && it.get("conversation_id").asLong == 201L && it.get("user_id").asLong == 101L }
        idleUntil { typing() }
        assertTrue(typing())
        chat.composer.commitButton.performClick()
        fun stored() = server.snapshot().getAsJsonArray("messages").map { it.asJsonObject }
            .filter { it.get("conversation_id").asLong == 201L }.map { it.get("text").asString }
        idleUntil { "Beans are 5 cm tall" in stored() && chat.composer.editText.text.isEmpty() && "Beans are 5 cm tall" in frontTexts() }

        assertTrue("stored: ${stored()}", "Beans are 5 cm tall" in stored())
        assertEquals("", chat.composer.editText.text.toString())
        assertTrue("shown: ${frontTexts()}", "Beans are 5 cm tall" in frontTexts())
    }

    /** The colour the composable text [text] is drawn in. */
    private fun textColor(text: String): Color {
        val node = allViews(FragmentNavigator.currentFragment!!.view).filterIsInstance<ComposeView>()
            .flatMap { view -> view.semanticsOwners().flatMap { composeNodes(it.unmergedRootSemanticsNode) } }
            .first { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        val layouts = mutableListOf<TextLayoutResult>()
        node.config[SemanticsActions.GetTextLayoutResult].action!!(layouts)
        return layouts.single().layoutInput.style.color
    }

    /** The chat opens on its latest page; scrolled to its top, the older messages load there. */
    @Test
    fun olderMessagesLoadAtTheTopOfTheChat() {
        openChat()
        val chat = front<PairConversationDetailFragment>()!!
        assertEquals(30, chat.conversation.size)
        assertFalse("shown: ${frontTexts()}", "Old note 0" in frontTexts())

        fun scrollToTop() = MBApplication.scope.launch { chat.listState.scrollToItem(chat.conversation.size) }
        scrollToTop()
        idleUntil { chat.conversation.size == 42 }
        // Again until the top shows: a scroll launched before the loaded page is laid out stops short of it.
        idleUntil { "Old note 0" in frontTexts() || scrollToTop().let { false } }

        assertEquals("Old note 0", chat.conversation.items.first().messageData.text)
        assertTrue("shown: ${frontTexts()}", "Old note 0" in frontTexts())
    }

    /** A long press on a message offers Copy; choosing it puts the message's text on the clipboard. */
    @Test
    fun longPressCopiesTheMessage() {
        val activity = openChat()
        val chat = front<PairConversationDetailFragment>()!!
        val message = chat.conversation.items.first { it.messageData.text == "Hi Ben, are your beans up yet?" }
        // What the message row's long press runs.
        chat.onChatMessageLongClickHandler(message)
        var menu: SmallDialog? = null
        idleUntil { menu = activity.supportFragmentManager.fragments.filterIsInstance<SmallDialog>().firstOrNull(); menu != null }

        assertTrue("menu: ${menu?.shownTexts}", menu!!.shownTexts.contains("Copy"))
        menu!!.onChosen(menu!!.actions.first())
        idleUntil { AppUtil.getClipboardText().isNotEmpty() }

        assertEquals("Hi Ben, are your beans up yet?", AppUtil.getClipboardText())
    }
}
