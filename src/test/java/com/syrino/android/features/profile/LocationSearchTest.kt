package com.syrino.android.features.profile

import com.syrino.android.allViews
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.profile.screens.SearchLocationFragment
import com.syrino.android.models.utils.ToastUtil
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
    private val app = ProfileTestApp("location")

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
        val list = allViews(search.view).filterIsInstance<ListView>().single()
        fun titles() = (0 until list.adapter.count).map { (list.adapter.getView(it, null, list).findViewById<TextView>(com.syrino.android.R.id.item_title)).text.toString() }

        allViews(search.view).filterIsInstance<EditText>().single().setText("yo")
        app.idleUntil { titles() == listOf("York") }
        assertEquals(listOf("York"), titles())

        list.performItemClick(list.adapter.getView(0, null, list), 0, list.adapter.getItemId(0))
        app.idleUntil { app.front() === edit && "York" in app.frontTexts() }
        assertTrue("form: ${app.frontTexts()}", "York" in app.frontTexts())
        assertEquals("Leeds", app.ada().get("location").asString)

        clickText(edit.requireView(), "Save")
        app.idleUntil { app.ada().get("location").asString == "York" }
        assertEquals("York", app.ada().get("location").asString)
        app.idleUntil { ToastUtil.currentText == "Your profile has been saved." }
        assertEquals("Your profile has been saved.", ToastUtil.currentText)

        FragmentNavigator.handleBackPressed()
        app.idleUntil { app.front() === profile && "York" in visibleTexts(profile.requireView()) }
        assertTrue("profile: ${visibleTexts(profile.requireView())}", "York" in visibleTexts(profile.requireView()))
    }
}
