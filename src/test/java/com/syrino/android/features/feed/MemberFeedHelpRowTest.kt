package com.syrino.android.features.feed

import com.syrino.android.TestApp
import android.content.Intent
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.features.feed.screens.MemberFeedFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A member's feed has a help centre row; it opens the configured help page (ActionDispatcher 27). */
@RunWith(RobolectricTestRunner::class)
class MemberFeedHelpRowTest {
    private val app = TestApp()

    @After
    fun stop() = app.stop()

    @Test
    fun theHelpRowOpensTheHelpPage() {
        // Booted with Ada's session; the configuration (with its help page) comes from the stand-in.
        val activity = app.launchWith()

        val fragment = MemberFeedFragment.create(PersonThinData().apply { id = 101L })
        FragmentNavigator.showFragment(fragment)
        app.idleUntil { fragment.helpCenterButton.hasView() }
        fragment.helpCenterButton.rootView.performClick()

        var opened: Intent? = null
        app.idleUntil {
            opened = opened ?: (shadowOf(activity).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
                ?.takeIf { it.action == Intent.ACTION_VIEW }
            opened != null
        }
        assertEquals("https://help.syrino.app/", opened?.dataString)
    }
}
