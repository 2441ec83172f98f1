/*
 * Checks that a sticky destination saved for collection 21 decides where the main container lands.
 * The test stores the destination in shared preferences after sign-in and before launch, then
 * waits for the container's first child to be a collection screen.
 */
package com.syrino.android.app.navigation

import com.syrino.android.TestApp
import com.syrino.android.app.navigation.data.StickyNavigationDestination
import com.syrino.android.features.midetec.fragments.SolmeBexCollectionFragment
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.JsonConverter
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The main screen's container chooses its landing destination, the saved sticky one first. */
@RunWith(RobolectricTestRunner::class)
class MainContainerLandingTest {
    private val app = TestApp()

    @After
    fun stop() = app.stop()

    @Test
    fun savedCollectionDestinationIsWhereTheContainerLands() {
        // Ada's stored session with collection 21 as the destination saved by an earlier run.
        app.signIn()
        // Stored as the JSON that JsonConverter produces for a collection destination, under the
        // key that SharedPrefsConfig gives for it, so it is in place before launchWith starts the
        // app.
        SharedPrefUtil.putString(
            SharedPrefsConfig.getStickyNavigationDestinationKey(),
            JsonConverter.serializeStickyNavigationDestination(StickyNavigationDestination.createForCollection(21L))
        )
        app.launchWith()
        val landed = { FragmentNavigator.mainFragment?.mainContainer?.currentChildFragment }
        app.idleUntil { landed() is SolmeBexCollectionFragment }

        // Only the fragment type is checked, not which collection it shows.
        assertTrue("landed on ${landed()}: ${app.describe()}", landed() is SolmeBexCollectionFragment)
    }
}
