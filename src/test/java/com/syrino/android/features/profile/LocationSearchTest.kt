package com.syrino.android.features.profile

import com.syrino.android.allViews
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.features.profile.screens.SearchLocationFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.recycler.BaseComponentAdapter
import com.syrino.android.visibleTexts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Own profile -> Edit Profile -> the location's pencil: typing searches the stand-in's places, the
 * one tapped comes back to the form, Save stores it and the profile shows it.
 */
@RunWith(RobolectricTestRunner::class)
class LocationSearchTest {
    /** Stored places besides the members' towns: more than a page, so the list can scroll. */
    private val app = ProfileTestApp("location") { seed ->
        seed.add("locations", JsonArray().apply {
            (1..30).forEach { i -> add(JsonObject().apply { addProperty("id", i); addProperty("name", "Place $i"); addProperty("full_name", "Place $i") }) }
        })
    }

    @After
    fun stop() = app.stop()

    @Test
    fun pickedPlaceIsSavedAndShownOnTheProfile() {
        val profile = app.openOwnProfile()
        assertTrue("Leeds" in visibleTexts(profile.requireView()))
        val edit = app.openEditor(profile)

        // The location badges: the place, its pencil, its bin.
        tapBadge(edit.requireView(), "Location", 1)
        app.idleUntil { app.front() is SearchLocationFragment }
        val search = app.front() as SearchLocationFragment
        val list = allViews(search.view).filterIsInstance<RecyclerView>().single()
        fun titles() = visibleTexts(list)

        // The search bar's typing runs the search (ProfileScreenAction 4).
        allViews(search.view).filterIsInstance<EditText>().single().setText("yo")
        app.idleUntil { titles() == listOf("York") }
        assertEquals(listOf("York"), titles())
        // The rows are the supplied component adapter's text components.
        assertTrue((list.findViewHolderForAdapterPosition(0) as BaseComponentAdapter.Holder).component is TextComponent)

        clickText(list, "York")
        app.idleUntil { app.front() === edit && "York" in app.frontTexts() }
        assertTrue("form: ${app.frontTexts()}", "York" in app.frontTexts())
        assertEquals("Leeds", app.ada().get("location").asString)

        clickText(edit.requireView(), "Save")
        app.idleUntil { app.ada().get("location").asString == "York" }
        assertEquals("York", app.ada().get("location").asString)
        app.idleUntil { ToastUtil.currentText == "Your profile has been saved." }
        assertEquals("Your profile has been saved.", ToastUtil.currentText)

        app.idleUntil { app.front() === profile && "York" in visibleTexts(profile.requireView()) }
        assertTrue("profile: ${visibleTexts(profile.requireView())}", "York" in visibleTexts(profile.requireView()))
    }

    /** Tapping the title (SearchLocationCallback 1) brings a scrolled list of places back to its top. */
    @Test
    fun titleTapScrollsThePlacesToTheTop() {
        val edit = app.openEditor(app.openOwnProfile())
        tapBadge(edit.requireView(), "Location", 1)
        app.idleUntil { app.front() is SearchLocationFragment }
        val search = app.front() as SearchLocationFragment
        val list = allViews(search.view).filterIsInstance<RecyclerView>().single()
        allViews(search.view).filterIsInstance<EditText>().single().setText("place")
        app.idleUntil { "Place 1" in visibleTexts(list) }
        fun first() = (list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

        list.scrollToPosition(19)
        app.idleUntil { first() > 0 }
        assertTrue(first() > 0)
        clickText(search.requireView(), "Location")
        app.idleUntil { first() == 0 }
        assertEquals(0, first())
    }
}
