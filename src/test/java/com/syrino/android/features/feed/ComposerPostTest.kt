package com.syrino.android.features.feed

import com.syrino.android.features.feed.screens.BaseSpaceFeedFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Writing a post with the feed's composer stores it on the stand-in and shows it first in the feed. */
@RunWith(RobolectricTestRunner::class)
class ComposerPostTest {
    private lateinit var session: FeedTestSession

    @Before
    fun start() {
        session = FeedTestSession()
    }

    @After
    fun stop() = session.stop()

    private fun storedPosts(spaceId: Long) =
        session.server.snapshot().getAsJsonArray("posts").map { it.asJsonObject }.filter { it.get("space_id").asLong == spaceId }

    @Test
    fun postWrittenInComposerIsStoredAndShown() {
        val feed = session.show(BaseSpaceFeedFragment.create(13L))
        session.idleUntil { !feed.feedInstance.isStale }
        assertTrue(feed.feedComponent.cards.isEmpty())

        // An empty composer sends nothing.
        feed.postButton.performClick()
        assertTrue(storedPosts(13L).isEmpty())

        feed.composerText.setText("Worms love coffee grounds.")
        feed.postButton.performClick()
        session.idleUntil { feed.feedComponent.cards.isNotEmpty() }

        val stored = storedPosts(13L)
        assertEquals(1, stored.size)
        assertEquals("Worms love coffee grounds.", stored[0].get("body").asString)
        assertEquals(101L, stored[0].get("author_id").asLong)
        assertEquals(stored[0].get("id").asLong, feed.feedComponent.cards[0].postId)
        assertTrue(feed.feedComponent.rowTexts()[0].startsWith("Worms love coffee grounds."))
        assertEquals("", feed.composerText.text.toString())
    }
}
