package com.syrino.android.features.profile

import android.os.Bundle
import com.syrino.android.app.managers.Config
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.profile.models.FollowButtonState
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.settings.idleUntil
import com.syrino.android.features.settings.signInAda
import com.syrino.android.visibleTexts
import com.syrino.server.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Viewing a member: the (Compose) profile shows their name and mini bio from the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ProfileViewTest {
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
    fun anotherMembersProfileShowsTheirNameAndDetails() {
        signInAda()
        val fragment = ProfileFragment().apply {
            arguments = Bundle().apply { putSerializable(ProfileFragment.ARGUMENT_USER_ID, 102L) }
        }
        // The app shows its screens in MainActivity, which owns their requests (MBApplication.mainActivity).
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        var texts = emptyList<String>()
        idleUntil { texts = visibleTexts(activity.window.decorView); "Beans and bees." in texts }

        val state = fragment.viewModel.personState
        assertTrue("state: $state", state is PersonState.Success)
        assertEquals("Ben Fern", (state as PersonState.Success).person.fullName)
        assertTrue("shown: $texts", texts.any { "Ben" in it })
        assertTrue("shown: $texts", "Beans and bees." in texts)
        // Ada does not follow Ben in the seed, so the button offers to follow.
        assertTrue(fragment.viewModel.followButtonState is FollowButtonState.NotFollowing)
    }
}
