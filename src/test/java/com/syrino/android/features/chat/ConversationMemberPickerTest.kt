/*
 * Drives the chat list's "New chat" flow under Robolectric. Each test builds its own TestApp, some
 * with a flag or a seed edit, and opens the chat list. openPicker then taps "New chat", builds the
 * activity that tap asked for, and returns a lookup for its live member picker. The tests tap
 * member rows by their text and poll with app.idleUntil until the screen changes. They then check
 * which chat was reached, the new chat's header, unpicking, or a group chat whose messages are
 * stored and listed. The shared app field must be set in every test before stop reads it.
 */
package com.syrino.android.features.chat

import android.widget.CheckBox
import com.syrino.android.TestApp
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.chat.fragments.LegacyConversationListFragment
import com.syrino.android.viewsOf
import com.syrino.android.features.chat.fragments.ConversationMemberFragment
import com.syrino.android.features.chat.fragments.LegacyPairConversationDetailFragment
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.visibleTexts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The chat list's "New chat": picking one member opens the chat Ada already has with him; with group chat on, several make a new chat. */
@RunWith(RobolectricTestRunner::class)
class ConversationMemberPickerTest {
    /**
     * Set at the start of each test, since each one needs different flags or seed data; stop after
     * the test reads it.
     */
    private lateinit var app: TestApp

    @After
    fun stop() = app.stop()

    /** Taps the list's "New chat" and starts the screen the app asks for (NewConversationActivity); returns its member picker. */
    private fun openPicker(list: LegacyConversationListFragment): () -> ConversationMemberFragment? {
        // tapText is false when no shown TextView holds the text or none of its ancestors takes
        // clicks, so a missing button fails here with the app's description.
        assertTrue("no New chat: ${app.describe()}", tapText(list.requireView(), "New chat"))
        // Under Robolectric, a started activity is only recorded, not run; nextStartedActivity
        // takes that recorded Intent, and null means the tap started nothing.
        val started = shadowOf(list.requireActivity()).nextStartedActivity ?: throw AssertionError("nothing started")
        // Built from the recorded Intent so its extras reach NewConversationActivity; setup()
        // takes it through create, start and resume.
        val picker = Robolectric.buildActivity(com.syrino.android.features.chat.fragments.NewConversationActivity::class.java, started).setup().get()
        // Returns a lookup rather than the fragment, because the picker may not be attached or
        // laid out yet; each call searches again and gives null until a picker with a view exists.
        return { picker.supportFragmentManager.fragments.filterIsInstance<ConversationMemberFragment>().firstOrNull { it.view != null } }
    }

    @Test
    fun pickingOneMemberOpensTheirChat() {
        app = TestApp()
        val pickerFragment = openPicker(app.openChats())

        var texts = emptyList<String>()
        // The texts are kept from the last poll so the assertion message shows what was on screen
        // when waiting ended.
        app.idleUntil { texts = pickerFragment()?.view?.let(::visibleTexts).orEmpty(); texts.any { "Ben Fern" in it } }
        assertTrue("shown: $texts", texts.any { "Ben Fern" in it })
        // Ada is never offered as her own chat partner.
        assertTrue("shown: $texts", texts.none { "Ada Moss" in it })

        assertTrue(tapText(pickerFragment()!!.requireView(), "Ben Fern"))
        // Waits for both the chat screen in front and its messages, since the fragment can show
        // before its messages load.
        app.idleUntil { front<LegacyPairConversationDetailFragment>() != null && "Just sprouting!" in frontTexts() }

        val chat = front<LegacyPairConversationDetailFragment>()
        assertTrue("in front: ${app.describe()}", chat != null)
        // The pick reached the chat Ada already has with Ben, with its messages.
        assertEquals(201L, chat!!.conversation.id)
        assertTrue("shown: ${frontTexts()}", "Just sprouting!" in frontTexts())
    }

    @Test
    fun pickingAMemberWithoutAChatShowsTheirAvatarAboveIt() {
        // The seed edit gives member 103 an avatar_url built as a data URL from the first seeded
        // asset's data, so the picture loads without a request; single fails unless exactly one
        // member has id 103.
        app = TestApp("android_chat_compose_migration:general2") { seed ->
            val picture = seed.getAsJsonArray("assets")[0].asJsonObject.get("data").asString
            seed.getAsJsonArray("members").map { it.asJsonObject }.single { it.get("id").asLong == 103L }
                .addProperty("avatar_url", "data:image/png;base64,$picture")
        }
        val pickerFragment = openPicker(app.openChats())
        app.idleUntil { pickerFragment()?.view?.let(::visibleTexts).orEmpty().any { "Cleo Reed" in it } }
        assertTrue(tapText(pickerFragment()!!.requireView(), "Cleo Reed"))

        // A new chat has no messages yet: the header above it shows Cleo's picture and first name.
        val header = { front<PairConversationDetailFragment>()?.avatarHeader }
        // The picture is set after the header view exists, so the wait covers both the view and a
        // non-null drawable.
        app.idleUntil { header()?.let { it.hasView() && it.avatarView.drawable != null } == true }
        assertEquals("Cleo", header()?.titleView?.text?.toString())
        assertTrue("no avatar: ${app.describe()}", header()!!.avatarView.drawable != null)
    }

    @Test
    fun tappingAPickedMemberAgainUnpicksThem() {
        app = TestApp("group_chat")
        val pickerFragment = openPicker(app.openChats())
        // The recycler is read again on each call, because the picker is looked up anew each time.
        val rows = { pickerFragment()!!.recyclerComponent.recycler }
        app.idleUntil { visibleTexts(rows()).any { "Ben Fern" in it } }
        assertTrue(tapText(rows(), "Ben Fern"))
        app.idleUntil { "1 Selected" in visibleTexts(pickerFragment()!!.requireView()) }
        assertTrue("shown: ${visibleTexts(pickerFragment()!!.requireView())}", "1 Selected" in visibleTexts(pickerFragment()!!.requireView()))

        // The same row again: Ben is no longer picked, in the row, the avatar bar and the title.
        assertTrue(tapText(rows(), "Ben Fern"))
        // Polled on "Start chat" because, as this test shows, the title returns to it once nothing
        // is picked.
        app.idleUntil { "Start chat" in visibleTexts(pickerFragment()!!.requireView()) }
        val texts = visibleTexts(pickerFragment()!!.requireView())
        assertEquals(0, viewsOf<CheckBox>(pickerFragment()!!.view).count { it.isChecked })
        assertTrue("shown: $texts", "Start chat" in texts)
        assertTrue("avatar bar: ${visibleTexts(pickerFragment()!!.avatarBarComponent.rootView)}",
            visibleTexts(pickerFragment()!!.avatarBarComponent.rootView).none { "Ben Fern" in it })
    }

    @Test
    fun aNewGroupChatSendsEveryMessageAndJoinsTheList() {
        app = TestApp("group_chat")
        val list = app.openChats()
        val pickerFragment = openPicker(list)
        // Exact match on the row text "Dev Oak", unlike the substring checks used for Ben's row.
        app.idleUntil { pickerFragment()?.view?.let(::visibleTexts).orEmpty().contains("Dev Oak") }
        assertTrue(tapText(pickerFragment()!!.requireView(), "Ben Fern"))
        assertTrue(tapText(pickerFragment()!!.requireView(), "Dev Oak"))
        // The picked rows show checked.
        app.idleUntil { viewsOf<CheckBox>(pickerFragment()!!.view).count { it.isChecked } == 2 }
        assertEquals(2, viewsOf<CheckBox>(pickerFragment()!!.view).count { it.isChecked })
        assertTrue(tapText(pickerFragment()!!.requireView(), "Next"))
        app.idleUntil { front<LegacyPairConversationDetailFragment>()?.conversation?.isGroupChat == true }
        val chat = front<LegacyPairConversationDetailFragment>() ?: throw AssertionError(app.describe())

        // Reads the text of every stored message from all conversations, not only the new group
        // chat.
        fun stored() = app.server.snapshot().getAsJsonArray("messages").map { it.asJsonObject.get("text").asString }
        for (text in listOf("Group hello to Ben and Dev", "Second group line: swap on Saturday?")) {
            app.type(null, text)
            // Sending waits until the typed text has enabled the commit button.
            app.idleUntil { chat.composer.commitButton.isEnabled }
            chat.composer.commitButton.performClick()
            // Sent: its row shows and the composer is free for the next one.
            app.idleUntil { text in stored() && text in frontTexts() && !chat.composer.model.isBusy }
            assertTrue("stored: ${stored()}", text in stored())
        }

        // Back in the chat list, the new chat is there with its last message.
        FragmentNavigator.handleBackPressed()
        // Compared by identity: back must return to the same list fragment instance, now showing
        // the group chat's last message.
        app.idleUntil { app.front() === list && "Second group line: swap on Saturday?" in frontTexts() }
        assertTrue("shown: ${frontTexts()}; chats: ${Conversations.items.map { it.id to it.data.lastMessagePreview }}; the chat's own: ${chat.conversation.data.lastMessagePreview}, listed: ${chat.conversation in Conversations.items.filter { it === chat.conversation }}", "Second group line: swap on Saturday?" in frontTexts())
    }
}
