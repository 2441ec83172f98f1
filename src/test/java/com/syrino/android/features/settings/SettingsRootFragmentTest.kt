package com.syrino.android.features.settings

import androidx.fragment.app.FragmentActivity
import com.syrino.android.app.managers.Config
import com.syrino.android.features.settings.fragments.SettingsRootFragment
import com.syrino.android.visibleTexts
import com.syrino.server.StandInServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The settings entry: the root screen lists its rows for the signed-in member. */
@RunWith(RobolectricTestRunner::class)
class SettingsRootFragmentTest {
    private lateinit var server: StandInServer

    @Before
    fun startServer() {
        server = StandInServer.start()
        Config.setServerUrl(server.url)
    }

    @After
    fun stopServer() {
        server.stop()
        Config.setServerUrl(null)
    }

    @Test
    fun settingsRootShowsItsRows() {
        signInAda()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, SettingsRootFragment()).commitNow()
        var texts = emptyList<String>()
        idleUntil { texts = visibleTexts(activity.window.decorView); "Sign Out" in texts }

        val expected = listOf("Settings", "Account", "Edit Profile", "Notifications", "Feedback and Info", "Sign Out")
        assertTrue("shown: $texts", texts.containsAll(expected))
        // The network's header follows the rows.
        assertTrue("shown: $texts", texts.any { it.isNotBlank() && it !in expected })
    }
}
