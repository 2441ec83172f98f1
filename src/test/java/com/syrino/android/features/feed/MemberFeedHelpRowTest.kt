package com.syrino.android.features.feed

import com.syrino.android.R
import com.syrino.android.TestApp
import android.content.Intent
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.feed.screens.MemberFeedFragment
import com.syrino.android.features.profile.screens.LegacyProfileFragment
import com.syrino.android.features.settings.await
import com.syrino.android.tapTab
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
        await { ok, error -> NetworkPresenter.followUser(null, 103L, { ok.accept(Unit) }, error) }

        // Profile tab → Ada's "following" count (1) → Cleo Reed → her Activity's "See more": her feed.
        tapTab(R.id.tab_profile)
        app.idleUntil { app.front() is LegacyProfileFragment && "Following" in app.frontTexts() }
        app.tap("1")
        app.tap("Cleo Reed")
        app.idleUntil { (app.front() as? LegacyProfileFragment)?.arguments?.getSerializable("user_id") == 103L && "See more" in app.frontTexts() }
        app.tap("See more")
        app.idleUntil { (app.front() as? MemberFeedFragment)?.helpCenterButton?.hasView() == true }
        app.tap("Help Center")

        var opened: Intent? = null
        app.idleUntil {
            opened = opened ?: (shadowOf(activity).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
                ?.takeIf { it.action == Intent.ACTION_VIEW }
            opened != null
        }
        assertEquals("https://help.syrino.app/", opened?.dataString)
    }
}
