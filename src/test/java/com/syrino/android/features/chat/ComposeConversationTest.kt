package com.syrino.android.features.chat

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.widget.ImageView
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.TextLayoutResult
import com.syrino.android.R
import com.syrino.android.TestApp
import com.syrino.android.allViews
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.composeNodes
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.UserTokenData
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.chat.realtime.ChatRealtime
import com.syrino.android.features.content.gifs.screens.GifPickerPopup
import com.syrino.android.features.settings.await
import com.syrino.android.features.settings.idleUntil
import com.syrino.android.tapTitle
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.viewsOf
import java.time.Duration
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** With the Compose chat migration flag on, a chat opens on the Compose screen: its messages show (light, with their time, the newest drawn at the foot), the composer sends text, a picture and a GIF, and Ben's typing shows. */
@RunWith(RobolectricTestRunner::class)
class ComposeConversationTest {
    private val app = TestApp("android_chat_compose_migration:general2") { seed ->
        withBensCredentials(seed)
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
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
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
        fun stored() = chat201Texts(server)
        idleUntil { "Beans are 5 cm tall" in stored() && chat.composer.editText.text.isEmpty() && "Beans are 5 cm tall" in frontTexts() }

        assertTrue("stored: ${stored()}", "Beans are 5 cm tall" in stored())
        assertEquals("", chat.composer.editText.text.toString())
        assertTrue("shown: ${frontTexts()}", "Beans are 5 cm tall" in frontTexts())
        // Drawn where it is laid out, at the list's foot: light text crosses its middle line.
        val list = allViews(chat.view).filterIsInstance<ComposeView>().first()
        val image = Bitmap.createBitmap(list.width, list.height, Bitmap.Config.ARGB_8888).also { list.draw(Canvas(it)) }
        val bounds = textNode("Beans are 5 cm tall").boundsInRoot
        assertTrue("bounds $bounds in ${list.height}", (bounds.left.toInt() until bounds.right.toInt()).any { image.getPixel(it, bounds.center.y.toInt()) == android.graphics.Color.WHITE })
    }

    /** The composer's Image (a photo from the library) and GIF (found by its term) each go with a message. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aPictureAndAGifGoWithTheirMessages() {
        val activity = openChat()
        val chat = front<PairConversationDetailFragment>()!!
        fun send() {
            idleUntil { chat.conversation.draft.assetIds.isNotEmpty() && chat.composer.commitButton.isEnabled }
            chat.composer.commitButton.performClick()
        }
        chat.composer.binding.attachImageButton.performClick()
        var menu: SmallDialog? = null
        idleUntil { menu = activity.supportFragmentManager.fragments.filterIsInstance<SmallDialog>().lastOrNull { it.view != null }; menu != null }
        tapTitle(menu!!.requireView(), "Photo Library")
        app.answerGallery(activity, "pods.png")
        send()
        fun sentFiles() = server.snapshot().let { state ->
            state.getAsJsonArray("messages").map { it.asJsonObject }.filter { it.get("conversation_id").asLong == 201L && it.get("type").asString == "image" }
                .flatMap { m -> m.getAsJsonArray("asset_ids").map { id -> state.getAsJsonArray("assets").map { it.asJsonObject }.single { it.get("id") == id }.get("url").asString } }
        }
        idleUntil { sentFiles().size == 1 && chat.conversation.draft.assetIds.isEmpty() }

        chat.composer.binding.attachGifButton.performClick()
        idleUntil { app.front() is GifPickerPopup }
        val picker = app.front() as GifPickerPopup
        app.type("GIF", "sprout")
        idleUntil { picker.items.size == 1 && picker.items[0].isGifLoaded }
        viewsOf<ImageView>(picker.view).first { it.id == R.id.gif_view }.performClick()
        send()
        idleUntil { sentFiles().size == 2 }

        // The photo's upload, then the sprout GIF's picture (the stand-in's file 5).
        assertEquals(2, sentFiles().size)
        assertEquals(app.server.url + "files/5", sentFiles()[1])
        // Both show in the chat as pictures.
        idleUntil { chatPictures() == 2 }
        assertEquals(2, chatPictures())
    }

    /** Ben's profile › Chat opens his chat as new; found as chat 201, it shows its messages, and two messages sent there are stored and shown. */
    @Test
    fun bensChatOpenedFromHisProfileShowsItsMessagesAndSends() {
        val list = app.openChats("Ben Fern")
        openBensChatFromHisProfile(app, list)
        app.idleUntil { front<PairConversationDetailFragment>() != null && "Just sprouting!" in frontTexts() }
        val chat = front<PairConversationDetailFragment>()!!
        fun stored() = chat201Texts(server)
        for (text in listOf("Hi Ben, from your profile", "Second hello to Ben")) {
            chat.composer.editText.setText(text)
            chat.composer.commitButton.performClick()
            app.idleUntil { text in stored() && text in frontTexts() && chat.composer.editText.text.isEmpty() }
        }
        assertEquals(listOf("Hi Ben, from your profile", "Second hello to Ben"), stored().takeLast(2))
        assertTrue("shown: ${frontTexts()}", "Second hello to Ben" in frontTexts())
    }

    /** While the chat is open, Ben (on his own device) types: "Ben is typing…" shows above the composer. */
    @Test
    fun bensTypingShows() {
        val ben = await { ok, error -> NetworkPresenter.createUserToken(null, 1L, "ben@example.com", "seedswap1", ok, error) } as UserTokenData
        openChat()
        // The realtime client's first read only learns where the feed stands.
        repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(50) }
        asBen(server, ben.tokenString, "conversations/201/typing", "{}")
        app.idleUntil { "Ben is typing…" in frontTexts() }
        assertTrue("shown: ${frontTexts()}", "Ben is typing…" in frontTexts())
    }

    /** The Compose views of the screen in front. */
    private fun frontComposeViews(): List<ComposeView> = allViews(FragmentNavigator.currentFragment!!.view).filterIsInstance<ComposeView>()

    /** Every semantics node of [views]. */
    private fun nodesOf(views: List<ComposeView>): List<SemanticsNode> = views.flatMap { view -> view.semanticsOwners().flatMap { composeNodes(it.unmergedRootSemanticsNode) } }

    /** The composable text [text] of the screen in front. */
    private fun textNode(text: String): SemanticsNode = nodesOf(frontComposeViews())
        .first { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }

    /** How many pictures the chat's composables show (drawn once first, as a frame on the screen). */
    private fun chatPictures(): Int = nodesOf(frontComposeViews()
        .onEach { it.draw(Canvas(Bitmap.createBitmap(it.width.coerceAtLeast(1), it.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888))) })
        .count { it.config.getOrNull(SemanticsProperties.Role) == Role.Image }

    /** The colour the composable text [text] is drawn in. */
    private fun textColor(text: String): Color {
        val layouts = mutableListOf<TextLayoutResult>()
        textNode(text).config[SemanticsActions.GetTextLayoutResult].action!!(layouts)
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
