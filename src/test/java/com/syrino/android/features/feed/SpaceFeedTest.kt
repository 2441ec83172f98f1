package com.syrino.android.features.feed

import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.syrino.android.R
import com.syrino.android.TestApp
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.events.screens.EventsFragment
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.screens.BaseSpaceFeedFragment
import com.syrino.android.features.feed.screens.GlobalFeedFragment
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.features.midetec.fragments.SolmeBexFragment
import com.syrino.android.tapCompose
import com.syrino.android.tapTitle
import com.syrino.android.viewsOf
import com.syrino.android.visibleTexts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A space opened from the drawer shows a tab per feature: its feed (authors, poll answers,
 * event start, counts that follow the post's comments), its members and events (a row opens its
 * event); the feed's composer posts in the space (an image, a poll); the new-post and polls links
 * reach the feeds.
 */
@RunWith(RobolectricTestRunner::class)
class SpaceFeedTest {
    private val app = TestApp()

    @After
    fun stop() {
        Feed.clear()
        app.stop()
    }

    private fun space(): SolmeBexFragment? = FragmentNavigator.mainFragment?.mainContainer?.currentChildFragment as? SolmeBexFragment

    private fun tab(): Fragment? = space()?.childFragmentManager?.findFragmentById(R.id.solmebex_tab_container)

    private fun feed(): BaseSpaceFeedFragment? = tab() as? BaseSpaceFeedFragment

    /** Launches as Ada and opens the space [name] from the drawer; waits for its feed. */
    private fun openSpace(name: String): View {
        val root = app.launchToLanding()
        app.openDrawer(root)
        assertTrue(tapCompose(root, name))
        app.idleUntil { space()?.currentSpace?.name == name && feed()?.feedComponent?.cards?.isNotEmpty() == true }
        app.settle() // a feed answer still on its way would show its older counts over what the test does next
        return root
    }

    @Test
    fun spaceShowsItsFeedAndEachTabItsScreen() {
        val root = openSpace("Seed Swap")
        assertEquals(listOf("feed", "members", "events"), space()!!.tabsComponent.model.titles)
        val rows = feed()!!.feedComponent.rowTexts()
        // The event, then the poll with its answers; each row names its author.
        assertTrue(rows[0], rows[0].startsWith("Dev Oak\nSpring seed swap") && rows[0].contains("2030"))
        assertTrue(rows[1], rows[1].startsWith("Cleo Reed\nWhich bean should we swap first?\n• Runner beans\n• Borlotti"))

        tapTitle(root, "members")
        app.idleUntil { tab() is SpaceMembersFragment }
        assertTrue(app.describe(), tab() is SpaceMembersFragment)
        tapTitle(root, "events")
        app.idleUntil { tab() is EventsFragment && "Spring seed swap" in visibleTexts(root) }
        assertTrue(app.describe(), tab() is EventsFragment)

        // An event's row opens the event's post, as its feed card does.
        tapTitle(root, "Spring seed swap")
        app.idleUntil { (app.front() as? PostDetailFragment)?.hasPost() == true }
        assertEquals(app.describe(), 204L, (app.front() as? PostDetailFragment)?.postId)
    }

    /** The composer on top of the space's feed stores the post, with a picked image, on the stand-in and shows it first. */
    @Test
    fun composerPostsInTheSpace() {
        val root = openSpace("Seed Swap")
        tapTitle(root, "Post")
        app.settle()
        assertEquals(2, app.server.snapshot().getAsJsonArray("posts").count { it.asJsonObject.get("space_id").asLong == 12L })

        root.findViewById<EditText>(R.id.content_edit_text).setText("Spare squash seeds here.")
        tapTitle(root, "Image")
        app.answerGallery(space()!!.requireActivity(), "squash.png")
        app.idleUntil { "squash.png" in visibleTexts(root) }
        tapTitle(root, "Post")
        app.idleUntil { feed()!!.feedComponent.cards.size == 3 }

        val stored = app.server.snapshot().getAsJsonArray("posts").map { it.asJsonObject }.last()
        assertEquals("Spare squash seeds here.", stored.get("body").asString)
        assertEquals(12L, stored.get("space_id").asLong)
        assertEquals(app.server.snapshot().getAsJsonArray("assets").last().asJsonObject.get("id"), stored.getAsJsonArray("asset_ids").single())
        assertTrue(feed()!!.feedComponent.rowTexts()[0].startsWith("Ada Moss\nSpare squash seeds here."))
    }

    /** "Poll" gives the composer answers (one more added, one removed); Post stores the question with its answers, shown first. */
    @Test
    fun composerPostsAPollWithItsAnswers() {
        val root = openSpace("Seed Swap")
        tapTitle(root, "Poll")
        root.findViewById<EditText>(R.id.content_edit_text).setText("Which squash should we grow?")
        tapTitle(root, "+ Add an answer")
        val answers = { viewsOf<EditText>(root.findViewById(R.id.poll_choice_list)) }
        listOf("Butternut", "Spaghetti", "Crown Prince").zip(answers()) { text, field -> field.setText(text) }
        viewsOf<View>(answers()[1].parent as View).first { it.id == R.id.poll_choice_remove }.performClick()
        assertEquals(listOf("Butternut", "Crown Prince"), answers().map { it.text.toString() })
        tapTitle(root, "Post")
        app.idleUntil { feed()!!.feedComponent.cards.size == 3 }

        val stored = app.server.snapshot().getAsJsonArray("posts").map { it.asJsonObject }.last()
        assertEquals("poll", stored.get("type").asString)
        assertEquals("Which squash should we grow?", stored.get("title").asString)
        assertEquals(listOf("Butternut", "Crown Prince"), stored.getAsJsonArray("choices").map { it.asJsonObject.get("text").asString })
        assertTrue(feed()!!.feedComponent.rowTexts()[0], feed()!!.feedComponent.rowTexts()[0].startsWith("Ada Moss\nWhich squash should we grow?\n• Butternut\n• Crown Prince"))
        // The composer is a plain post's again.
        assertTrue(visibleTexts(root).contains("Poll") && answers().isEmpty())
    }

    /** Comments written in a post show in its feed row once the member comes back. */
    @Test
    fun feedRowCountsFollowTheCommentsWritten() {
        val root = openSpace("Welcome")
        tapTitle(root, feed()!!.feedComponent.rowTexts().first { "First tomatoes" in it })
        app.idleUntil { (app.front() as? PostDetailFragment)?.hasPost() == true }
        val detail = app.front() as PostDetailFragment
        // Written once the post's comment shows, as a reader would.
        app.idleUntil { detail.postDetail.comments.isNotEmpty() }
        detail.commentText.setText("Mine are still seedlings.")
        detail.sendComment()
        app.idleUntil { detail.postDetail.comments.size == 2 }
        FragmentNavigator.handleBackPressed()
        app.idleUntil { FragmentNavigator.isMainFragmentShowing() }
        app.idleUntil { feed()!!.feedComponent.rowTexts().any { "First tomatoes" in it && "2 comments" in it } }

        val row = feed()!!.feedComponent.rowTexts().first { "First tomatoes" in it }
        assertTrue("${app.describe()} row: $row", row.contains("2 comments"))
    }

    /** The new-post link of a space opens that space's feed, its composer in front. */
    @Test
    fun newPostLinkOpensTheSpaceComposer() {
        val root = app.launchWith("https://syrino.app/spaces/1/spaces/12/posts/new").window.decorView
        app.idleUntil { space()?.currentSpaceId == 12L && feed() != null }
        assertTrue(app.describe(), feed() != null)
        assertTrue(root.findViewById<View>(R.id.content_edit_text).isShown)
    }

    /** A space's polls link shows that space's feed with its polls only. */
    @Test
    fun spacePollsLinkShowsOnlyItsPolls() {
        app.launchWith("https://syrino.app/spaces/1/spaces/12/polls")
        app.idleUntil { space()?.currentSpaceId == 12L && feed()?.feedComponent?.cards?.isNotEmpty() == true }
        assertEquals(listOf(203L), feed()!!.feedComponent.cards.map { it.postId })
    }

    /** The polls link shows the network's feed with its polls only. */
    @Test
    fun pollsLinkShowsOnlyPolls() {
        app.launchWith("https://syrino.app/spaces/1/polls")
        var global: GlobalFeedFragment? = null
        app.idleUntil {
            global = FragmentNavigator.mainFragment?.mainContainer?.currentChildFragment as? GlobalFeedFragment
            global?.feedComponent?.cards?.isNotEmpty() == true
        }
        assertEquals(listOf(203L), global!!.feedComponent.cards.map { it.postId })
    }
}
