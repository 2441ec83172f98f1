package com.syrino.android.features.search

import android.widget.EditText
import com.syrino.android.TestApp
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.midetec.fragments.SolmeBexFragment
import com.syrino.android.features.profile.clickText
import com.syrino.android.features.search.screens.SearchFragment
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.viewsOf
import com.syrino.android.visibleTexts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The search screen, opened by a space header's Search: a typed term lists the stand-in's matching members and posts; a tap opens the hit. */
@RunWith(RobolectricTestRunner::class)
class SearchScreenTest {
    // Two of Welcome's posts carry #tomatoes: a highlighted hashtag there.
    private val app = TestApp { seed ->
        val posts = seed.getAsJsonArray("posts").map { it.asJsonObject }
        posts.first { it.get("id").asLong == 201L }.addProperty("body", "Sowing #tomatoes under glass")
        posts.first { it.get("id").asLong == 202L }.addProperty("body", "More #tomatoes")
    }

    @After
    fun stop() {
        SearchResults.clear()
        app.stop()
    }

    @Test
    fun typedTermListsMatchingMembersAndATapOpensTheProfile() {
        app.openSearch()

        app.idleUntil { FragmentNavigator.currentFragment is SearchFragment && FragmentNavigator.currentFragment?.view != null }
        val search = FragmentNavigator.currentFragment as SearchFragment
        val field = viewsOf<EditText>(search.requireView()).firstOrNull() ?: throw AssertionError("no search field: ${visibleTexts(search.requireView())}")
        field.setText("ee")

        var texts = emptyList<String>()
        app.idleUntil { texts = visibleTexts(search.requireView()); "Cleo Reed" in texts }
        // Searching this space (Welcome): "ee" is in Cleo Reed's name; not in Ben Fern's or Dev Oak's.
        assertTrue("shown: $texts", "Cleo Reed" in texts)
        assertTrue("shown: $texts", "Ben Fern" !in texts && "Dev Oak" !in texts)

        clickText(search.requireView(), "Cleo Reed")
        app.idleUntil { FragmentNavigator.currentFragment !== search }
        val profile = FragmentNavigator.currentFragment as MBFragment
        assertEquals(103L, profile.arguments?.getSerializable("user_id"))
    }

    @Test
    fun aTermThatFindsNothingShowsNoResults() {
        app.launchWith("https://syrino.app/spaces/1/spaces/1/search")
        app.idleUntil { FragmentNavigator.currentFragment is SearchFragment && FragmentNavigator.currentFragment?.view != null }
        val search = FragmentNavigator.currentFragment as SearchFragment
        assertTrue("shown before a search: ${visibleTexts(search.requireView())}", "No results" !in visibleTexts(search.requireView()))
        // The sort badge (SearchModelFactory 1) heads the screen.
        assertTrue("shown before a search: ${visibleTexts(search.requireView())}", visibleTexts(search.requireView()).any { it.startsWith("Sort: Relevance") })

        viewsOf<EditText>(search.requireView()).first().setText("xyzzy")
        app.idleUntil { "No results" in visibleTexts(search.requireView()) }
        assertTrue("shown: ${visibleTexts(search.requireView())}", "No results" in visibleTexts(search.requireView()))
    }

    /** Sort: Newest lists the newest post first; a post hit (its space named on its row) opens the post. */
    @Test
    fun newestListsTheNewestPostFirstAndAPostHitOpensThePost() {
        app.openSearch()
        app.type(null, "tomatoes")
        app.idleUntil { app.frontTexts().containsAll(listOf("First tomatoes of the year", "Sowing #tomatoes under glass")) }
        app.tap(app.frontTexts().first { it.startsWith("Sort: Relevance") })
        app.idleUntil { app.frontTexts().any { it.startsWith("Sort: Newest") } }
        val texts = app.frontTexts()
        assertTrue("shown: $texts", texts.indexOf("First tomatoes of the year") in 0 until texts.indexOf("Sowing #tomatoes under glass"))
        assertEquals("shown: $texts", "Welcome", texts[texts.indexOf("First tomatoes of the year") + 1])

        app.tap("First tomatoes of the year")
        app.idleUntil { app.front() is PostDetailFragment }
        assertEquals(app.describe(), 202L, (app.front() as PostDetailFragment).postId)
    }

    /** Searching the whole network finds a space; its hit opens the space. */
    @Test
    fun aSpaceHitOpensTheSpace() {
        searchTheNetwork("Compost")
        app.tap("Composting")
        val space = { (FragmentNavigator.mainFragment?.mainContainer?.currentChildFragment as? SolmeBexFragment)?.currentSpaceId }
        app.idleUntil { space() == 13L }
        assertEquals(app.describe(), 13L, space())
    }

    /** A whole-network hit in a space not opened yet (Seed Swap) shows with its space's name. */
    @Test
    fun aNetworkHitInASpaceNotOpenedNamesItsSpace() {
        searchTheNetwork("Spring")
        app.idleUntil { "Spring seed swap" in app.frontTexts() }
        val texts = app.frontTexts()
        assertEquals("shown: $texts", "Seed Swap", texts[texts.indexOf("Spring seed swap") + 1])
    }

    /** Opens Welcome's search, switches it to the whole network ("This space" badge) and searches [term]. */
    private fun searchTheNetwork(term: String) {
        app.openSearch()
        app.idleUntil { app.frontTexts().any { it.startsWith("This space") } }
        app.tap(app.frontTexts().first { it.startsWith("This space") })
        app.type(null, term)
    }

    /** Tapping a highlighted hashtag searches the tag (not the badge's text): the tagged post is found. */
    @Test
    fun aHashtagTapFindsTheTaggedPost() {
        app.openSearch()
        app.tap("#tomatoes \u25BE")
        app.idleUntil { "Sowing #tomatoes under glass" in app.frontTexts() }
        assertTrue(app.describe(), "Sowing #tomatoes under glass" in app.frontTexts())
    }
}
