/*
 * Drives the profile editor's location picker through one search and checks that tapping "Clear"
 * empties the query and returns the list to its unsearched state. The test calls the location
 * row's click handler directly, waits for the drilldown fragment, then types into the search
 * model's text field state instead of through the view. Each wait stores the visible texts in one
 * shared variable, so the assertions that follow can report what was shown.
 */
package com.syrino.android.features.location

import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.location.screens.LocationDrilldownFragment
import com.syrino.android.features.profile.models.UserState
import com.syrino.android.features.settings.idleUntil
import com.syrino.android.TestApp
import com.syrino.android.tapCompose
import com.syrino.android.visibleTexts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The location picker's search field: "Clear" (ViewBindingFactory 16) empties it and the search results go. */
@RunWith(RobolectricTestRunner::class)
class LocationPickerSearchClearTest {
    private val app = TestApp("mobile_profile_redesign:alpha")

    @After
    fun stop() = app.stop()

    @Test
    fun clearEmptiesTheSearchAndDropsItsResults() {
        val edit = app.openProfileEditor()
        // What the editor's location row runs when tapped.
        (edit.viewModel.userState as UserState.Success).onLocationEditClick()
        // The picker is reached through the navigator, so the cast below relies on this wait
        // having seen the drilldown fragment on top.
        idleUntil { FragmentNavigator.currentFragment is LocationDrilldownFragment }
        val picker = FragmentNavigator.currentFragment as LocationDrilldownFragment
        // Reassigned inside each idleUntil condition, so each assertion sees the last texts polled
        // and prints them on failure.
        var texts = emptyList<String>()
        // Before a search only her own place (Leeds) is listed, and there is nothing to clear.
        idleUntil { texts = visibleTexts(picker.requireView()); "Leeds" in texts }
        assertTrue("shown: $texts", "Leeds" in texts && "York" !in texts)
        assertFalse("shown: $texts", "Clear" in texts)

        val search = picker.viewModel.drilldownModel.searchModel
        // Writes the query straight into the field state instead of typing it; "yo" must bring up
        // York and make the Clear action visible.
        search.textFieldState.setTextAndPlaceCursorAtEnd("yo")
        idleUntil { texts = visibleTexts(picker.requireView()); "York" in texts && "Clear" in texts }
        assertTrue("shown: $texts", "York" in texts && "Clear" in texts)

        assertTrue(tapCompose(picker.requireView(), "Clear"))
        idleUntil { texts = visibleTexts(picker.requireView()); "York" !in texts && "Clear" !in texts }
        // The field state itself is checked, not only the screen, so a Clear that hid the results
        // but kept the query fails here.
        assertEquals("", search.textFieldState.text.toString())
        assertTrue("shown: $texts", "Leeds" in texts)
        assertFalse("shown: $texts", "York" in texts || "Clear" in texts)
    }
}
