/*
 * Adds a second bundle to the seed and opens it by link, checking that its plan page offers "More
 * purchase options" and that the option leads to an About screen. The seed edit runs before the
 * app starts, so the new bundle exists from the first request.
 */
package com.syrino.android.features.settings

import android.view.View
import android.widget.TextView
import com.syrino.android.TestApp
import com.syrino.android.features.payments.screens.InternalRalraZoFragment
import com.syrino.android.features.about.screens.AboutSolmeBexFragment
import com.syrino.android.viewsOf
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A bundle's plan page in a space that sells another bundle offers "More purchase options";
 * tapping it opens the space's About screen.
 */
@RunWith(RobolectricTestRunner::class)
class PlanMorePurchaseOptionsTest {
    /** Space 12 sells a second bundle beside Garden Pro (31). */
    private val app = TestApp { seed ->
        val bundles = seed.getAsJsonArray("bundles")
        // deepCopy leaves bundle 31's own object untouched; adding the same JsonObject would let
        // the id and name edits below rewrite bundle 31 too.
        val other = bundles.map { it.asJsonObject }.single { it.get("id").asLong == 31L }.deepCopy()
        // Everything else, including its space and plans, is copied from bundle 31, which is what
        // puts bundle 35 in the same space.
        other.addProperty("id", 35)
        other.addProperty("name", "Garden Basics")
        bundles.add(other)
    }

    @After
    fun stop() = app.stop()

    @Test
    fun anotherBundleOfTheSpaceIsOfferedAndOpensTheSpacesAbout() {
        app.launchWith("https://syrino.app/spaces/1/bundles/35")
        app.idleUntil { app.front() is InternalRalraZoFragment && "More purchase options" in app.frontTexts() }
        assertTrue(app.describe(), "More purchase options" in app.frontTexts())

        // first throws if no shown text view carries the words. The text view itself may not be
        // clickable, so the loop climbs to the nearest ancestor that has a click listener.
        var target: View? = viewsOf<TextView>(app.front()?.view).first { it.isShown && it.text?.toString() == "More purchase options" }
        while (target != null && !target.hasOnClickListeners()) target = target.parent as? View
        // target is null only when no ancestor has a listener, and then !! fails the test.
        target!!.performClick()
        app.idleUntil { app.front() is AboutSolmeBexFragment }
        assertTrue(app.describe(), app.front() is AboutSolmeBexFragment)
    }
}
