/*
 * Exercises the main screen's Chat tab against seed data in which Ben has sign-in credentials and
 * is added to group conversation 202. Each test opens the list through app.openChats, drives the
 * UI by tapping texts and menu rows, and uses app.idleUntil to wait until the screen or the server
 * snapshot reaches the expected state. The helpers build on one another: openChat taps a row and
 * returns the detail fragment, tapInDialog acts on the newest SmallDialog, and blockBenInHisChat
 * and sendAttachment combine the two. Ben's own actions reach the server through asBen with a
 * token from NetworkPresenter, and teardown dismisses leftover dialogs before stopping the app.
 */
package com.syrino.android.features.chat

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.syrino.android.R
import com.syrino.android.TestApp
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.UserTokenData
import com.syrino.android.features.chat.fragments.LegacyConversationListFragment
import com.syrino.android.features.chat.fragments.LegacyPairConversationDetailFragment
import com.syrino.android.features.chat.realtime.ChatRealtime
import com.syrino.android.features.content.gifs.screens.GifPickerPopup
import com.syrino.android.features.media.AssetWriter
import com.syrino.android.features.settings.await
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.iconView
import com.syrino.android.tapTitle
import com.syrino.android.viewsOf
import com.syrino.android.visibleTexts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Ada's chats from the main screen's Chat tab: read state, message rows, the chat's menu, unblocking, realtime and pull to refresh. */
@RunWith(RobolectricTestRunner::class)
class ChatScreenJobsTest {
    /**
     * The edit runs on the seed before the app starts, and single throws unless exactly one
     * conversation has id 202.
     */
    private val app = TestApp { seed ->
        withBensCredentials(seed)
        // Ben is in the "Seed swappers" group too.
        seed.getAsJsonArray("conversations").map { it.asJsonObject }.single { it.get("id").asLong == 202L }.getAsJsonArray("member_ids").add(102L)
    }

    @After
    fun stop() {
        // Dismisses dialogs left open by the menu tests on the main activity before the app stops.
        MBApplication.getMainActivity().supportFragmentManager.fragments.filterIsInstance<SmallDialog>().forEach { it.dismiss() }
        app.stop()
    }

    /** Taps the list's row [row] once it takes taps and waits for its chat to show [message]. */
    private fun openChat(list: LegacyConversationListFragment, row: String, message: String): LegacyPairConversationDetailFragment {
        // tapText reports whether the tap landed, so retrying it inside idleUntil waits for the
        // row to be drawn and able to take taps.
        app.idleUntil { tapText(list.requireView(), row) }
        // Both checks are needed, because the detail fragment can be in front before its messages
        // have loaded.
        app.idleUntil { front<LegacyPairConversationDetailFragment>() != null && message in app.frontTexts() }
        return front<LegacyPairConversationDetailFragment>()!!
    }

    /**
     * Nested menus, such as More ▾ opening a second menu, are handled by taking the last
     * SmallDialog that already has a view.
     */
    private fun dialog(): SmallDialog? =
        MBApplication.getMainActivity().supportFragmentManager.fragments.filterIsInstance<SmallDialog>().lastOrNull { it.view != null }

    /** Taps the row [text] in the menu dialog in front once it shows it. */
    private fun tapInDialog(text: String) {
        // Each menu row appears only after the previous tap has opened its dialog, so the tap
        // waits until the text is visible.
        app.idleUntil { dialog()?.view?.let { text in visibleTexts(it) } == true }
        tapTitle(dialog()!!.requireView(), text)
    }

    @Test
    fun readingAChatClearsItsUnreadCountInTheList() {
        val list = app.openChats()
        // The " (1)" after the name is the row's unread count, and the match is on the exact
        // string.
        assertTrue("shown: ${app.frontTexts()}", "Seed swappers (1)" in app.frontTexts())
        openChat(list, "Seed swappers", "Who has spare squash seeds?")

        // Back from the chat returns to the same list instance, which the identity check below
        // confirms.
        FragmentNavigator.handleBackPressed()
        app.idleUntil { app.front() === list && "Seed swappers" in app.frontTexts() }
        assertTrue("shown: ${app.frontTexts()}", "Seed swappers" in app.frontTexts())
        // Because matching is exact, the plain name must be present and the counted form absent,
        // which shows the count has cleared.
        assertFalse("shown: ${app.frontTexts()}", "Seed swappers (1)" in app.frontTexts())
    }

    @Test
    fun messageRowsShowSenderAndTimeAndTheAvatarRowLeavesAdaOut() {
        val list = app.openChats()
        // The avatar row fills in separately from the list, so the test waits for a known name
        // before reading the row.
        app.idleUntil { "Ben Fern" in visibleTexts(list.avatarBarComponent.rootView) }
        val avatars = visibleTexts(list.avatarBarComponent.rootView)
        assertTrue("avatar row: $avatars", "Ben Fern" in avatars && "Cleo Reed" in avatars)
        assertFalse("avatar row: $avatars", "Ada Moss" in avatars)

        openChat(list, "Seed swappers", "Who has spare squash seeds?")
        // The prefix fixes the sender and the date, and the time after the comma is left open.
        assertTrue("shown: ${app.frontTexts()}", app.frontTexts().any { it.startsWith("Cleo Reed · 2 Jun, ") })
    }

    /**
     * A snapshot without member_blacklists counts as no block; otherwise a row with member 101 as
     * blocker and 102 as blocked must exist.
     */
    private fun blocked() = (app.server.snapshot().getAsJsonArray("member_blacklists") ?: com.google.gson.JsonArray())
        .any { it.asJsonObject.get("member_id").asLong == 101L && it.asJsonObject.get("blocked_id").asLong == 102L }

    /** Opens Ben's chat from the list and blocks him from its menu; waits to be back on the list. */
    private fun blockBenInHisChat() {
        val chat = openChat(app.openChats("Ben Fern"), "Just sprouting!", "Just sprouting!")
        // Clicks the first of the title bar's right-hand items, which must open the menu that
        // holds More ▾.
        chat.requireView().findViewById<ViewGroup>(R.id.title_right_items).getChildAt(0).performClick()
        tapInDialog("More ▾")
        tapInDialog("Block Ben")
        // The third tap answers the confirmation dialog, which only appears after Block Ben is
        // chosen.
        tapInDialog("Block")
        // The wait needs both the server's block row and the return to the list, since the two can
        // happen at different times.
        app.idleUntil { blocked() && app.front() is LegacyConversationListFragment }
    }

    @Test
    fun theChatsMoreMenuBlocksBenLeavesTheChatAndHisGroupWarnsOfIt() {
        blockBenInHisChat()
        assertTrue(blocked())
        assertTrue(app.describe(), app.front() is LegacyConversationListFragment)
        // The chat with Ben leaves the list (MemberActionConsumer 3).
        assertTrue(app.describe(), "Just sprouting!" !in app.frontTexts())

        // Started again, the app learns of the block from the server: opening the group Ben is in warns first.
        val list = app.openChats()
        app.idleUntil { tapText(list.requireView(), "Seed swappers") }
        app.idleUntil { dialog()?.view?.let { "You blocked someone in this chat" in visibleTexts(it) } == true }
        assertTrue(app.describe(), dialog()?.view?.let { "You blocked someone in this chat" in visibleTexts(it) } == true)
    }

    @Test
    fun unblockingBenOnHisProfileBringsHisChatBack() {
        blockBenInHisChat()
        // blockBenInHisChat ends only once the list is in front, so this cast holds.
        val list = app.front() as LegacyConversationListFragment
        // Ben in the people row above the list: his profile, whose menu unblocks him.
        app.idleUntil { tapText(list.avatarBarComponent.rootView, "Ben Fern") }
        // The profile is recognised by a screen other than the list that shows the more_24 icon.
        app.idleUntil { app.front() !== list && iconView(R.drawable.more_24) != null }
        iconView(R.drawable.more_24)!!.performClick()
        tapInDialog("More ▾")
        tapInDialog("Unblock Ben")
        // The test waits for the server to drop the block row before going back.
        app.idleUntil { !blocked() }
        app.settle()
        FragmentNavigator.handleBackPressed()

        // Waits on the very same list instance until Ben's chat appears in it again.
        app.idleUntil { app.front() === list && "Just sprouting!" in app.frontTexts() }
        assertFalse(blocked())
        assertTrue(app.describe(), "Just sprouting!" in app.frontTexts())
    }

    @Test
    fun bensChatOpenedFromHisProfileIsReadInTheList() {
        val list = app.openChats("Ben Fern (1)")
        assertTrue(app.describe(), "Ben Fern (1)" in app.frontTexts())
        openBensChatFromHisProfile(app, list)
        app.idleUntil { front<LegacyPairConversationDetailFragment>() != null && "Just sprouting!" in app.frontTexts() }
        app.settle()
        FragmentNavigator.handleBackPressed()
        // Two Backs are needed, one leaving the chat and one leaving the screen that opened it, to
        // reach the list.
        FragmentNavigator.handleBackPressed()
        app.idleUntil { app.front() === list && "Ben Fern" in app.frontTexts() }
        // Once read, the row shows Ben's plain name without the " (1)" unread count.
        assertTrue(app.describe(), "Ben Fern" in app.frontTexts() && "Ben Fern (1)" !in app.frontTexts())
    }

    @Test
    fun bensChatOpenedFromHisProfileSendsWhatAdaTypesAndTellsHimSheTypes() {
        val list = app.openChats("Ben Fern")
        openBensChatFromHisProfile(app, list)
        // Opened as a new chat with Ben, it is found as chat 201.
        app.idleUntil { front<LegacyPairConversationDetailFragment>() != null && "Just sprouting!" in app.frontTexts() }
        val chat = front<LegacyPairConversationDetailFragment>()!!
        // The server's stored texts are checked as well as the screen, so a message shown only on
        // the screen does not pass.
        fun stored() = chat201Texts(app.server)
        for (text in listOf("Hi Ben, from your profile", "Second hello to Ben")) {
            chat.composer.editText.setText(text)
            chat.composer.commitButton.performClick()
            // Waiting for the composer to empty stops the second text from being typed before the
            // first has been sent, which fixes their order on the server.
            app.idleUntil { text in stored() && text in app.frontTexts() && chat.composer.editText.text.isEmpty() }
        }
        // takeLast(2) ignores the messages that chat 201 already holds from the seed.
        assertEquals(listOf("Hi Ben, from your profile", "Second hello to Ben"), stored().takeLast(2))
        assertTrue("shown: ${app.frontTexts()}", "Second hello to Ben" in app.frontTexts())
        // Ben is told that Ada types.
        assertTrue(app.server.snapshot().getAsJsonArray("chat_events").map { it.asJsonObject }
            .any { it.get("type").asString == "typing" && it.get("conversation_id").asLong == 201L && it.get("user_id").asLong == 101L })
    }

    @Test
    fun aMessageInAListedChatMarksTheChatTab() {
        // Ben's token lets asBen post to the server as him.
        val ben = await { ok, error -> NetworkPresenter.createUserToken(null, 1L, "ben@example.com", "seedswap1", ok, error) } as UserTokenData
        app.openChats("Just sprouting!")
        FragmentNavigator.handleBackPressed()
        app.idleUntil { FragmentNavigator.isMainFragmentShowing() }
        // The app settles before the baseline, so any pending update to the tab is applied first.
        app.settle()
        fun chatTab() = FragmentNavigator.mainFragment!!.requireView().findViewById<TextView>(R.id.tab_chat).text.toString()
        // Baseline: the tab has no trailing "•" before Ben writes, so a marker seen later comes
        // from his message.
        assertFalse(chatTab(), chatTab().endsWith("•"))

        // Ben, on his own device, writes in their chat (already in Ada's list).
        asBen(app.server, ben.tokenString, "conversations/201/messages", """{"text": "Pods by Friday!"}""")

        // No tap happens between Ben's post and this wait, so the marker must come from what the
        // app receives while idling.
        app.idleUntil { chatTab().endsWith("•") }
        assertTrue(chatTab(), chatTab().endsWith("•"))
    }

    @Test
    fun aPullOnTheListShowsAMessageSentMeanwhileAndStopsItsSpinner() {
        val ben = await { ok, error -> NetworkPresenter.createUserToken(null, 1L, "ben@example.com", "seedswap1", ok, error) } as UserTokenData
        val list = app.openChats("Just sprouting!") // Ben's row (the people row above the list names him too)
        // The realtime feed is down (as off line): only a pull brings Ben's message.
        ChatRealtime.stop()
        // With the realtime client stopped, Ben's message exists only on the server until the list
        // is refreshed.
        asBen(app.server, ben.tokenString, "conversations/201/messages", """{"text": "Pods by Friday!"}""")

        val recycler = list.recyclerComponent.recycler
        // The touches are placed in window coordinates, measured from the recycler's top-left
        // corner.
        val at = IntArray(2).also { recycler.getLocationInWindow(it) }
        val time = SystemClock.uptimeMillis()
        // A down, a move and an up from the root view make a downward drag 20 px in from the left,
        // going from 10 to 160 to 310 px below the recycler's top, which is 300 px in all.
        listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 160f, MotionEvent.ACTION_UP to 310f).forEach { (action, y) ->
            recycler.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, at[0] + 20f, at[1] + y, 0))
        }
        // The app's spinner and the pull's own circle both stop.
        val pull = recycler.parent as SwipeRefreshLayout
        // All three conditions must hold together: the message shows, and both the list's own
        // refresh flag and SwipeRefreshLayout's spinner are off.
        app.idleUntil { "Pods by Friday!" in app.frontTexts() && !list.recyclerComponent.isRecyclerRefreshing && !pull.isRefreshing }
        assertTrue("shown: ${app.frontTexts()}", "Pods by Friday!" in app.frontTexts())
        assertFalse(list.recyclerComponent.isRecyclerRefreshing)
        assertFalse(pull.isRefreshing)
    }

    /** Opens the "Seed swappers" chat, taps the composer's [button] and the chooser's [choice], answers the picker with [file] and sends it. */
    private fun sendAttachment(button: Int, choice: String, file: File): LegacyPairConversationDetailFragment {
        // Each call opens the list again and uses the group chat.
        val chat = openChat(app.openChats(), "Seed swappers", "Who has spare squash seeds?")
        chat.requireView().findViewById<View>(button).performClick()
        tapInDialog(choice)
        val activity = MBApplication.getMainActivity()
        // The chooser's choice starts an activity for result; Robolectric records that request,
        // and receiveResult answers it with a URI built from the file as if a picker had returned
        // it.
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(AssetWriter.createPhotoURI(file.path)))
        // Send is tapped only once the picked file is in the draft's assets and the button is
        // enabled.
        app.idleUntil { chat.conversation.draft.assetIds.isNotEmpty() && chat.composer.commitButton.isEnabled }
        chat.composer.commitButton.performClick()
        return chat
    }

    @Test
    fun anImageFromThePhotoLibraryGoesWithTheMessageAndShowsInItsRow() {
        // The library answers with a photo of the app's own files.
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "pods.png")
        // Writes a 16 by 9 green PNG whose width is checked later against the picture shown in the
        // chat.
        file.outputStream().use { Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val chat = sendAttachment(R.id.attach_image_button, "Photo Library", file)

        // Takes the last message of type image that the server stored.
        fun sent() = app.server.snapshot().getAsJsonArray("messages").map { it.asJsonObject }.lastOrNull { it.get("type").asString == "image" }
        // Only an ImageView with a decoded BitmapDrawable counts, so the row must have loaded an
        // actual picture.
        fun picture() = viewsOf<ImageView>(chat.view).firstOrNull { it.id == R.id.message_image && it.drawable is BitmapDrawable }
        app.idleUntil { sent() != null && picture() != null }
        assertTrue("messages: ${app.server.snapshot().getAsJsonArray("messages")}", sent() != null)
        // A width of 16 matches the file written above, tying the shown picture to the one that
        // was sent.
        assertEquals(16, (picture()!!.drawable as BitmapDrawable).bitmap.width)
        // Back in the list, the chat's last message reads as its attachment.
        FragmentNavigator.handleBackPressed()
        // Back in the list, the chat's last message is previewed as the word "Attachment".
        app.idleUntil { "Attachment" in app.frontTexts() }
        assertTrue("shown: ${app.frontTexts()}", "Attachment" in app.frontTexts())
    }

    @Test
    fun aBrowsedFileGoesWithTheMessageAndItsRowNamesIt() {
        // The same sendAttachment path is used, this time with a text file and the file button.
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "sowing-plan.txt").apply { writeText("Beans in May") }
        val chat = sendAttachment(R.id.attach_file_button, "Browse", file)
        fun sent() = app.server.snapshot().getAsJsonArray("messages").map { it.asJsonObject }.lastOrNull { it.get("type").asString == "file" }
        // The message's row must name the file by its file name.
        app.idleUntil { sent() != null && "sowing-plan.txt" in visibleTexts(chat.requireView()) }
        assertTrue("messages: ${app.server.snapshot().getAsJsonArray("messages")}", sent() != null)
        assertTrue("shown: ${visibleTexts(chat.requireView())}", "sowing-plan.txt" in visibleTexts(chat.requireView()))
    }

    @Test
    fun aGifFoundByItsTermGoesWithTheMessageAndShowsInItsRow() {
        val chat = openChat(app.openChats(), "Seed swappers", "Who has spare squash seeds?")
        chat.requireView().findViewById<View>(R.id.attach_gif_button).performClick()
        app.idleUntil { app.front() is GifPickerPopup }
        val picker = app.front() as GifPickerPopup
        app.type("GIF", "sprout")
        // The search for "sprout" must give exactly one result, and it has to be loaded before it
        // is tapped.
        app.idleUntil { picker.items.size == 1 && picker.items[0].isGifLoaded }
        assertEquals(1, picker.items.size)
        viewsOf<ImageView>(picker.view).first { it.id == R.id.gif_view }.performClick()
        // As with the picked files, send waits until the GIF is in the draft's assets and the
        // button is enabled.
        app.idleUntil { chat.conversation.draft.assetIds.isNotEmpty() && chat.composer.commitButton.isEnabled }
        chat.composer.commitButton.performClick()

        // The sprout GIF's picture is the stand-in's file 5.
        fun sent() = app.server.snapshot().let { state ->
            state.getAsJsonArray("messages").map { it.asJsonObject }.lastOrNull { it.get("type").asString == "image" }?.getAsJsonArray("asset_ids")
                ?.map { id -> state.getAsJsonArray("assets").map { it.asJsonObject }.single { it.get("id") == id }.get("url").asString }
        }
        fun picture() = viewsOf<ImageView>(chat.view).firstOrNull { it.id == R.id.message_image && it.drawable is BitmapDrawable }
        app.idleUntil { sent() != null && picture() != null }
        // The last image message's asset ids are looked up in the snapshot's assets and turned
        // into URLs; single throws if an id has no match.
        assertEquals(listOf(app.server.url + "files/5"), sent())
        assertEquals(24, (picture()!!.drawable as BitmapDrawable).bitmap.width)
    }
}
