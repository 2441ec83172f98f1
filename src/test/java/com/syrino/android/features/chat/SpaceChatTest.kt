/*
 * Runs one Robolectric test against a local StandInServer built from the shared seed file plus an
 * extra space. Before each test, startServer adds space 14 with its chat and one message, starts
 * the server and points Config at it; stopServer undoes these steps in reverse. The test signs Ada
 * in and opens two chats through openSpaceChat. It checks what each screen shows, and what the
 * server stored through stored(). The app-wide Conversations cache is reset at both ends, so chats
 * fetched in one test do not carry into the next.
 */
package com.syrino.android.features.chat

import android.view.MotionEvent
import com.google.gson.JsonParser
import com.syrino.android.R
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.chat.fragments.LegacySolmeBexConversationDetailFragment
import com.syrino.android.features.settings.await
import com.syrino.android.features.settings.idleUntil
import com.syrino.android.features.settings.signInAda
import com.syrino.android.visibleTexts
import com.syrino.server.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

/** A space's chat: a member of the space writes in it; anyone else who touches the composer is asked to join. */
@RunWith(RobolectricTestRunner::class)
class SpaceChatTest {
    private lateinit var server: StandInServer

    @Before
    fun startServer() {
        // A fourth space, "Bee Keeping" (14), that only Ben belongs to, with its all-member chat.
        val seed = JsonParser.parseString(File("stubs/com/syrino/server/seed.json").readText()).asJsonObject
        // The added entries must agree on ids: membership, conversation and message all point at
        // space 14. Only member 102 belongs, so Ada (101) reads the chat as an outsider.
        seed.getAsJsonArray("spaces").add(JsonParser.parseString(
            """{ "id": 14, "network_id": 1, "name": "Bee Keeping", "description": "Hives." }"""))
        seed.getAsJsonArray("space_memberships").add(JsonParser.parseString(
            """{ "space_id": 14, "member_id": 102, "role": "host", "joined_at": "2024-02-10T09:00:00Z" }"""))
        // The conversation takes the space's id, 14. openSpaceChat fetches the chat by the space
        // id, so the two ids must match.
        seed.getAsJsonArray("conversations").add(JsonParser.parseString(
            """{ "id": 14, "type": "space", "title": "Bee Keeping", "space_id": 14, "member_ids": [102], "created_at": "2024-05-01T09:00:00Z" }"""))
        seed.getAsJsonArray("messages").add(JsonParser.parseString(
            """{ "id": 1005, "conversation_id": 14, "user_id": 102, "type": "text", "text": "The queen is laying.", "gif_url": "", "reply_to_id": 0, "created_at": "2024-05-01T10:00:00Z" }"""))
        server = StandInServer.start(seed.toString(), 0)
        // Every app request goes to this server until stopServer sets the URL back to null.
        Config.setServerUrl(server.url)
        // Clears the cached chats, so getOrFetch loads them from this server and not from a run
        // against an earlier one.
        Conversations.reset()
    }

    @After
    fun stopServer() {
        // Popups such as the join prompt are closed before the cache and server go.
        closePopups()
        Conversations.reset()
        server.stop()
        Config.setServerUrl(null)
    }

    /** Opens space [spaceId]'s chat as the space screen does: the space loaded, its chat found by the space's id. */
    private fun openSpaceChat(spaceId: Long): LegacySolmeBexConversationDetailFragment {
        // The callback's result is dropped; the space is loaded only so it exists before its chat
        // is opened.
        await { ok, error -> SolmeBex.refresh(null, spaceId, ok, error) }
        val chat = await { ok, error -> Conversations.getOrFetch(null, spaceId, null, ok, error) } as Conversation
        val fragment = LegacySolmeBexConversationDetailFragment.create(chat)
        fragment.show()
        // The view exists only once the main looper has run the fragment's show, so the test waits
        // before handing the fragment back.
        idleUntil { fragment.view != null }
        return fragment
    }

    /**
     * Reads the server's own record, not the screen: the texts of messages whose conversation_id
     * is chatId, in stored order.
     */
    private fun stored(chatId: Long) = server.snapshot().getAsJsonArray("messages").map { it.asJsonObject }
        .filter { it.get("conversation_id").asLong == chatId }.map { it.get("text").asString }

    @Test
    fun membersWriteAndOthersAreAskedToJoin() {
        signInAda()
        Robolectric.buildActivity(MainActivity::class.java).setup()

        // Ada belongs to "Welcome" (11): she reads its chat and writes in it.
        val welcome = openSpaceChat(11L)
        idleUntil { "Welcome, everyone!" in visibleTexts(welcome.requireView()) }
        assertTrue("shown: ${visibleTexts(welcome.requireView())}", "Welcome, everyone!" in visibleTexts(welcome.requireView()))
        welcome.composer.editText.setText("Hello all")
        welcome.composer.commitButton.performClick()
        // Waits until the message is stored, the composer is cleared and the text shows, so the
        // asserts below see the settled state.
        idleUntil { "Hello all" in stored(11L) && welcome.composer.editText.text.isEmpty() && "Hello all" in visibleTexts(welcome.requireView()) }
        assertTrue("shown: ${visibleTexts(welcome.requireView())}", "Hello all" in visibleTexts(welcome.requireView()))
        assertTrue("stored: ${stored(11L)}", "Hello all" in stored(11L))

        // She does not belong to "Bee Keeping" (14): she can read it, but touching the composer asks her to join.
        val bees = openSpaceChat(14L)
        idleUntil { "The queen is laying." in visibleTexts(bees.requireView()) }
        assertTrue("shown: ${visibleTexts(bees.requireView())}", "The queen is laying." in visibleTexts(bees.requireView()))
        // One ACTION_UP at (1, 1) goes straight to the edit text; no text is typed, so only the
        // touch can raise the prompt.
        bees.composer.editText.dispatchTouchEvent(MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_UP, 1f, 1f, 0))
        val prompt = ShadowAlertDialog.getLatestAlertDialog()
        assertNotNull("no join prompt", prompt)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.join_space_to_chat),
            org.robolectric.Shadows.shadowOf(prompt).message.toString())
        // Only the seeded message remains, so the touch sent nothing to chat 14.
        assertEquals(listOf("The queen is laying."), stored(14L))
    }
}
