package com.syrino.android.features.feed

import com.syrino.android.TestApp
import com.syrino.android.features.feed.screens.PostDetailFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Post detail shows a post's comments; a comment written there is stored and shown; an empty one is not sent. */
@RunWith(RobolectricTestRunner::class)
class CommentPostTest {
    private val app = TestApp()

    @After
    fun stop() = app.stop()

    /** Post 202 as its link opens it. */
    private fun openPost(): PostDetailFragment {
        app.launchWith("https://syrino.app/spaces/1/posts/202")
        app.idleUntil { app.front() is PostDetailFragment }
        return app.front() as PostDetailFragment
    }

    private fun storedComments(postId: Long) =
        app.server.snapshot().getAsJsonArray("comments").map { it.asJsonObject }.filter { it.get("post_id").asLong == postId }

    @Test
    fun commentOnPostIsStoredAndShown() {
        val detail = openPost()
        app.idleUntil { detail.hasPost() && detail.postDetail.comments.isNotEmpty() }
        assertEquals(listOf(301L), detail.postDetail.comments.map { it.id })
        assertTrue(detail.rowTexts().any { it.contains("Ben Fern: They look great!") })

        detail.commentText.setText("   ")
        assertFalse(detail.sendComment())
        assertEquals(2, storedComments(202L).size)

        detail.commentText.setText("Mine are still seedlings.")
        assertTrue(detail.sendComment())
        app.idleUntil { detail.postDetail.comments.size == 2 }

        val stored = storedComments(202L).last()
        assertEquals("Mine are still seedlings.", stored.get("body").asString)
        assertEquals(101L, stored.get("author_id").asLong)
        assertEquals(0L, stored.get("reply_to_id").asLong)
        assertTrue(detail.rowTexts().last().contains("Ada Moss: Mine are still seedlings."))
        assertEquals(2, detail.postCard().commentsCount)
    }

    /** Deleting her own comment removes it on the stand-in and lowers the post's counts (SwitchedAction 3). */
    @Test
    fun deletedCommentLeavesThePostAndItsCounts() {
        val detail = openPost()
        app.idleUntil { detail.hasPost() && detail.postDetail.comments.isNotEmpty() }
        detail.commentText.setText("Mine are still seedlings.")
        assertTrue(detail.sendComment())
        app.idleUntil { detail.postDetail.comments.size == 2 }
        assertEquals(2, detail.postCard().commentsCount)
        val mine = detail.postDetail.comments.last()

        var deleted = false
        detail.postDetail.deleteComment(detail, mine, com.syrino.android.app.callbacks.MNAction { deleted = true }, null)
        app.idleUntil { deleted }

        assertTrue(deleted)
        assertEquals(listOf(301L), detail.postDetail.comments.map { it.id })
        assertEquals(1, detail.postCard().commentsCount)
        assertEquals(2, storedComments(202L).size)
    }
}
