/*
 * Follows the location prompt card of the network feed for a member whose seed has no location.
 * The path runs from the card through the search screen and the profile editor, then back to a
 * reloaded prompt set. Each step waits on app.front() or the server's member row, so the taps must
 * stay in this order.
 */
package com.syrino.android.features.feed

import android.widget.TextView
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.feed.screens.BaseSpaceFeedFragment
import com.syrino.android.features.profile.ProfileTestApp
import com.syrino.android.features.profile.screens.LegacyProfileEditFragment
import com.syrino.android.features.profile.screens.SearchLocationFragment
import com.syrino.android.tapTitle
import com.syrino.android.viewsOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Ada without a location: the feed's location card's "Add location" opens the editor and, over it,
 * the location search; the place picked and saved is stored and the card is not offered again.
 */
@RunWith(RobolectricTestRunner::class)
class LocationPromptTest {
    /**
     * Only the first seed member loses its location, which is what brings the location prompt up.
     */
    private val app = ProfileTestApp { seed -> seed.getAsJsonArray("members")[0].asJsonObject.remove("location") }

    @After
    fun stop() = app.stop()

    private fun feed() = FragmentNavigator.mainFragment?.mainContainer?.currentChildFragment as? BaseSpaceFeedFragment

    /**
     * isShown also drops texts under hidden parents, so only cards actually on screen count.
     */
    private fun promptTexts() = viewsOf<TextView>(feed()?.promptsView).filter { it.isShown }.map { it.text.toString() }

    @Test
    fun placePickedFromAddLocationIsStoredAndTheCardGoes() {
        app.launchWith("https://syrino.app/spaces/1/feed")
        app.idleUntil { "Add location" in promptTexts() }
        tapTitle(feed()!!.promptsView, "Add location")
        app.idleUntil { app.front() is SearchLocationFragment }
        app.type(null, "yo")
        app.idleUntil { "York" in app.frontTexts() }
        tapTitle(app.front()!!.requireView(), "York")

        // Picking a place returns to the editor showing it; the server is checked only after Save
        // below.
        app.idleUntil { app.front() is LegacyProfileEditFragment && "York" in app.frontTexts() }
        assertTrue(app.describe(), app.front() is LegacyProfileEditFragment && "York" in app.frontTexts())
        tapTitle(app.front()!!.requireView(), "Save")
        app.idleUntil { app.ada().get("location")?.asString == "York" }
        assertEquals("York", app.ada().get("location")?.asString)

        feed()!!.loadPrompts()
        // The same four prompts a member with a location gets, so location is no longer among
        // them.
        val left = listOf("notification", "segment", "avatar", "introduction")
        app.idleUntil { feed()?.promptSetComponent?.model?.promptSet?.prompts?.map { it.prompt.id } == left }
        assertEquals(left, feed()!!.promptSetComponent!!.model.promptSet.prompts.map { it.prompt.id })
    }
}
