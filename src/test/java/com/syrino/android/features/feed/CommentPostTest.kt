/*
 * Drives the detail screen of post 202 against the test app's server. It checks the loaded comment
 * list, the stored rows in the server snapshot and the visible texts after each send. A blank
 * send, a root comment and a reply to comment 301 run in that order, so each step's counts build
 * on the one before.
 */
package com.syrino.android.features.feed

import com.syrino.android.TestApp
import com.syrino.android.visibleTexts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Post detail shows a post's comments; a comment or a reply written there is stored and shown; an empty one is not sent. */
@RunWith(RobolectricTestRunner::class)
class CommentPostTest {
    private val app = TestApp()

    @After
    fun stop() = app.stop()

    /**
     * Reads the server's current comment rows for one post, so each send is checked against what
     * was stored.
     */
    private fun storedComments(postId: Long) =
        app.server.snapshot().getAsJsonArray("comments").map { it.asJsonObject }.filter { it.get("post_id").asLong == postId }

    @Test
    fun commentOnPostIsStoredAndShown() {
        val detail = app.openPost(202L)
        app.idleUntil { detail.postDetail.comments.isNotEmpty() }
        // The loaded list holds only comment 301 while the server stores two for this post, so the
        // list starts with root comments only.
        assertEquals(listOf(301L), detail.postDetail.comments.map { it.id })
        assertTrue(app.describe(), "They look great!" in visibleTexts(detail.requireView()))

        // Whitespace only counts as empty: sendComment answers false and the stored count stays at
        // 2.
        detail.commentText.setText("   ")
        assertFalse(detail.sendComment())
        assertEquals(2, storedComments(202L).size)

        detail.commentText.setText("Mine are still seedlings.")
        assertTrue(detail.sendComment())
        // Two rows now, 301 plus the new root comment; reply_to_id 0 below marks it as a root.
        app.idleUntil { detail.postDetail.comments.size == 2 }

        val stored = storedComments(202L).last()
        assertEquals("Mine are still seedlings.", stored.get("body").asString)
        assertEquals(101L, stored.get("author_id").asLong)
        assertEquals(0L, stored.get("reply_to_id").asLong)
        assertEquals("Mine are still seedlings.", visibleTexts(detail.requireView()).last { it.startsWith("Mine") })
        assertEquals(2, detail.postCard().commentsCount)

        // A tap on a comment's text answers it: the reply is stored under it and shows after it (CommentPostConsumer).
        com.syrino.android.tapTitle(detail.requireView(), "They look great!")
        detail.commentText.setText("Same here.")
        assertTrue(detail.sendComment())
        app.idleUntil { detail.postDetail.comments.size == 3 }
        assertEquals(301L, storedComments(202L).last().get("reply_to_id").asLong)
        val rows = detail.postDetail.comments.map { it.body }
        assertEquals(rows.indexOf("They look great!") + 1, rows.indexOf("Same here."))
        // 2 is the reply already stored for 301 plus the one just sent.
        assertEquals(2, detail.postDetail.comments.first { it.id == 301L }.replyCount)
        assertEquals(2, detail.postCard().commentsCount) // root comments
    }
}
