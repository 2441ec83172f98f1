package com.syrino.android.features.chat

import com.syrino.android.TestApp
import com.syrino.android.features.chat.fragments.ConversationMemberFragment
import com.syrino.android.features.chat.fragments.LegacyPairConversationDetailFragment
import com.syrino.android.visibleTexts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The chat list's "New chat": picking one member opens the chat Ada already has with him. */
@RunWith(RobolectricTestRunner::class)
class ConversationMemberPickerTest {
    private val app = TestApp()

    @After
    fun stop() = app.stop()

    @Test
    fun pickingOneMemberOpensTheirChat() {
        val list = app.openChats()
        assertTrue("no New chat: ${app.describe()}", tapText(list.requireView(), "New chat"))
        // The screen the app starts: NewConversationActivity with its member picker.
        val started = shadowOf(list.requireActivity()).nextStartedActivity ?: throw AssertionError("nothing started")
        val picker = Robolectric.buildActivity(com.syrino.android.features.chat.fragments.NewConversationActivity::class.java, started).setup().get()
        val pickerFragment = { picker.supportFragmentManager.fragments.filterIsInstance<ConversationMemberFragment>().firstOrNull { it.view != null } }

        var texts = emptyList<String>()
        app.idleUntil { texts = pickerFragment()?.view?.let(::visibleTexts).orEmpty(); texts.any { "Ben Fern" in it } }
        assertTrue("shown: $texts", texts.any { "Ben Fern" in it })
        // Ada is never offered as her own chat partner.
        assertTrue("shown: $texts", texts.none { "Ada Moss" in it })

        assertTrue(tapText(pickerFragment()!!.requireView(), "Ben Fern"))
        app.idleUntil { front<LegacyPairConversationDetailFragment>() != null && "Just sprouting!" in frontTexts() }

        val chat = front<LegacyPairConversationDetailFragment>()
        assertTrue("in front: ${app.describe()}", chat != null)
        // The pick reached the chat Ada already has with Ben, with its messages.
        assertEquals(201L, chat!!.conversation.id)
        assertTrue("shown: ${frontTexts()}", "Just sprouting!" in frontTexts())
    }
}
