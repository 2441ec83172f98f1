/*
 * Checks hashtag suggestions in the comment composer of post 202, opened through a link. Post
 * bodies are edited in the seed so the network has known tags.
 */
package com.syrino.android.features.feed

import android.view.View
import android.widget.TextView
import com.syrino.android.TestApp
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.viewsOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Typing a #tag in a post's comment box lists the network's hashtags that start with it, less those already written. */
@RunWith(RobolectricTestRunner::class)
class HashtagSuggestionsTest {
    /**
     * These bodies give the network the tags garlic, gardening and garden.
     */
    private val app = TestApp("hashtags") { seed ->
        val posts = seed.getAsJsonArray("posts").map { it.asJsonObject }
        posts.first { it.get("id").asLong == 201L }.addProperty("body", "Hello #garlic and #gardening")
        posts.first { it.get("id").asLong == 202L }.addProperty("body", "Tomatoes #garden")
    }

    @After
    fun stop() = app.stop()

    @Test
    fun typingATagListsTheMatchingHashtags() {
        app.launchWith("https://syrino.app/spaces/1/posts/202")
        // A lambda, so each call reads whichever fragment the navigator shows at that moment.
        val detail = { FragmentNavigator.currentFragment as? PostDetailFragment }
        app.idleUntil { detail()?.hasPost() == true }
        val bar = detail()?.composerBar ?: throw AssertionError("no post detail: " + app.describe())

        bar.editText.setText("Planting #garlic then #ga")
        bar.editText.setSelection(bar.editText.length())
        // Appending through the editable leaves the cursor at the end and the last fragment as
        // "#gar". Garlic, garden and gardening all match it, and garlic is dropped because it is
        // already written earlier in the text.
        bar.editText.text.append("r")

        val shown = { viewsOf<TextView>(bar.binding.suggestionsRecycler).map { it.text.toString() } }
        app.idleUntil { shown().isNotEmpty() }
        assertEquals(listOf("garden", "gardening"), bar.hashtagAdapter.hashtags)
        assertEquals(listOf("#garden", "#gardening"), shown())
        assertEquals(View.VISIBLE, bar.binding.suggestionsRecycler.visibility)
    }
}
