package com.syrino.android.features.search

import android.widget.EditText
import com.syrino.android.TestApp
import com.syrino.android.app.navigation.FragmentNavigator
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

/** The search screen, opened by a space header's Search: a typed term lists the stand-in's matching members; a tap opens the profile. */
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

    /** Tapping a highlighted hashtag searches the tag (not the badge's text): the tagged post is found. */
    @Test
    fun aHashtagTapFindsTheTaggedPost() {
        app.openSearch()
        app.tap("#tomatoes \u25BE")
        app.idleUntil { "Sowing #tomatoes under glass" in app.frontTexts() }
        assertTrue(app.describe(), "Sowing #tomatoes under glass" in app.frontTexts())
    }
}
