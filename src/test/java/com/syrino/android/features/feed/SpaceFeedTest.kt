package com.syrino.android.features.feed

import com.syrino.android.features.feed.screens.BaseSpaceFeedFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A space's feed shows the stand-in's posts of that space, newest first. */
@RunWith(RobolectricTestRunner::class)
class SpaceFeedTest {
    private lateinit var session: FeedTestSession

    @Before
    fun start() {
        session = FeedTestSession()
    }

    @After
    fun stop() = session.stop()

    @Test
    fun welcomeSpaceFeedShowsItsPosts() {
        val feed = session.show(BaseSpaceFeedFragment.create(11L))
        session.idleUntil { feed.feedComponent.cards.isNotEmpty() }

        assertEquals(listOf(202L, 201L), feed.feedComponent.cards.map { it.postId })
        val rows = feed.feedComponent.rowTexts()
        assertTrue(rows[0], rows[0].startsWith("First tomatoes of the year"))
        assertTrue(rows[0], rows[0].contains("1 comments · 1 cheers"))
        assertTrue(rows[1], rows[1].startsWith("Hello everyone!"))
    }
}
