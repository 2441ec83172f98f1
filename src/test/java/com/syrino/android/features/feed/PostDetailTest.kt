package com.syrino.android.features.feed

import android.content.Intent
import com.syrino.android.TestApp
import com.syrino.android.tapTitle
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.visibleTexts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Post detail from a post link: a comment's replies open under it, the post's more menu cheers and
 * shares it, her comment's menu edits and deletes it (a host's deletes others' too), and a poll's choices take a vote.
 */
@RunWith(RobolectricTestRunner::class)
class PostDetailTest {
    // Welcome is private here: sharing its posts asks first.
    private val app = TestApp(edit = { it.getAsJsonArray("spaces")[0].asJsonObject.addProperty("is_public", false) })

    @After
    fun stop() = app.stop()

    private fun shown() = visibleTexts(app.front()!!.requireView())

    /** Taps [entry] of the post's more menu. */
    private fun tapMoreMenu(entry: String) {
        tapTitle(app.front()!!.requireView(), "More options")
        tapInDialog(entry)
    }

    /** Taps [entry] of the dialog in front (once it shows [entry]); answers the texts it showed. */
    private fun tapInDialog(entry: String): List<String> {
        val activity = app.front()!!.requireActivity()
        val dialog = { activity.supportFragmentManager.fragments.filterIsInstance<SmallDialog>().lastOrNull { it.isAdded && it.dialog?.isShowing == true } }
        app.idleUntil { dialog()?.let { entry in visibleTexts(it.dialog!!.window!!.decorView) } == true }
        val texts = visibleTexts(dialog()!!.dialog!!.window!!.decorView)
        tapTitle(dialog()!!.dialog!!.window!!.decorView, entry)
        app.settle()
        return texts
    }

    @Test
    fun repliesOpenUnderTheirCommentAndTheMoreMenuCheersAndShares() {
        val detail = app.openPost(202L)
        app.idleUntil { "Replies (1)" in shown() }
        assertTrue(app.describe(), "Thanks Ben!" !in shown())
        tapTitle(detail.requireView(), "Replies (1)")
        app.idleUntil { "Thanks Ben!" in shown() }
        assertEquals(listOf("They look great!", "Thanks Ben!"), shown().filter { it == "They look great!" || it == "Thanks Ben!" })

        tapMoreMenu("Cheer")
        val cheers = app.server.snapshot().getAsJsonArray("cheers").map { it.asJsonObject }
            .filter { it.get("target_type").asString == "posts" && it.get("target_id").asLong == 202L }
        assertEquals(setOf(103L, 101L), cheers.map { it.get("member_id").asLong }.toSet())
        assertTrue(app.describe(), "2 cheers · 1 comments" in shown())

        tapMoreMenu("Share")
        val asked = tapInDialog("Share")
        assertTrue("$asked", "It will be visible to people outside Welcome." in asked)
        val shared = app.nextShared(detail.requireActivity())
        assertTrue("$shared", shared?.getStringExtra(Intent.EXTRA_TEXT).orEmpty().contains("/posts/202"))
    }

    /** Her comment's More menu edits it, then deletes it: the stand-in and the post's counts follow (CommentPostConsumer, CommentDeleteAction). */
    @Test
    fun herCommentsMoreMenuEditsAndDeletesIt() {
        val detail = app.openPost(202L)
        app.idleUntil { "They look great!" in shown() }
        detail.commentText.setText("Mine are still seedlings.")
        assertTrue(detail.sendComment())
        app.idleUntil { "Mine are still seedlings." in shown() }
        val id = detail.postDetail.comments.last().id
        fun mine() = app.server.snapshot().getAsJsonArray("comments").map { it.asJsonObject }.filter { it.get("id").asLong == id }

        tapTitle(detail.requireView(), "More") // her comment is the last row
        tapInDialog("Edit")
        val edit = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() as android.app.AlertDialog
        com.syrino.android.shownViews(edit.window!!.decorView).filterIsInstance<android.widget.EditText>().single().setText("Mine are flowering.")
        edit.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        app.idleUntil { "Mine are flowering." in shown() }
        assertEquals(listOf("Mine are flowering."), mine().map { it.get("body").asString })

        tapTitle(detail.requireView(), "More")
        tapInDialog("Delete")
        app.idleUntil { "Mine are flowering." !in shown() }
        assertEquals(emptyList<Any>(), mine())
        assertEquals(listOf(301L), detail.postDetail.comments.map { it.id })
        assertEquals(1, detail.postCard().commentsCount)

        // She hosts Welcome: Ben's comment on its post is hers to delete too.
        tapTitle(detail.requireView(), "More")
        tapInDialog("Delete")
        app.idleUntil { "They look great!" !in shown() }
        assertEquals(emptyList<Any>(), app.server.snapshot().getAsJsonArray("comments").filter { it.asJsonObject.get("id").asLong == 301L })
    }

    @Test
    fun aPollsChoicesShowAndTakeTheVote() {
        val detail = app.openPost(203L)
        app.idleUntil { "Borlotti" in shown() }
        tapTitle(detail.requireView(), "Runner beans")
        app.settle()
        val vote = app.server.snapshot().getAsJsonArray("votes").single().asJsonObject
        assertEquals(101L, vote.get("member_id").asLong)
        assertEquals(20301L, vote.get("choice_id").asLong)
        assertTrue(app.describe(), "Runner beans (1)" in shown())
    }
}
