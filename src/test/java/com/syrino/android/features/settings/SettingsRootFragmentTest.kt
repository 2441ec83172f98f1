/*
 * Checks two ways into settings: the profile's settings icon opens `SettingsRootFragment` with its
 * rows, and a private-responses link launches straight into `SettingsPrivateResponsesFragment`.
 */
package com.syrino.android.features.settings

import com.syrino.android.TestApp
import com.syrino.android.features.settings.fragments.SettingsPrivateResponsesFragment
import com.syrino.android.features.settings.fragments.SettingsRootFragment
import com.syrino.android.visibleTexts
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The settings entry: the own profile's settings icon opens the root screen with its rows. */
@RunWith(RobolectricTestRunner::class)
class SettingsRootFragmentTest {
    private val app = TestApp()

    @After
    fun stop() = app.stop()

    @Test
    fun settingsRootShowsItsRows() {
        app.openSettings()
        val root = app.frontWindow()
        var texts = emptyList<String>()
        // The predicate keeps the texts it checked for the assertions below.
        app.idleUntil { texts = visibleTexts(root); "Sign Out" in texts }

        assertTrue(app.describe(), app.front() is SettingsRootFragment)
        val expected = listOf("Settings", "Account", "Edit Profile", "Notifications", "Feedback and Info", "Sign Out")
        // `containsAll` checks presence only, so row order and extra texts do not fail the test.
        assertTrue("shown: $texts", texts.containsAll(expected))
        // The network's header follows the rows.
        assertTrue("shown: $texts", texts.any { it.isNotBlank() && it !in expected })
    }

    @Test
    fun privateResponsesLinkShowsTheScreenUnderItsTitle() {
        // Launching with the link opens the private-responses screen directly, with no settings
        // navigation before it.
        app.launchWith("https://syrino.app/spaces/1/app-settings/private-responses")
        app.idleUntil { app.front() is SettingsPrivateResponsesFragment && "No private questions yet." in app.frontTexts() }
        // The title row is PrivateResponsesTitle.
        assertTrue(app.describe(), app.frontTexts().containsAll(listOf("Private Responses", "No private questions yet.")))
    }
}
