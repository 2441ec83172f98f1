package com.syrino.android.features.profile

import com.syrino.android.TestApp
import com.syrino.android.features.profile.models.FollowButtonState
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.features.profile.screens.ProfileFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Viewing a member (their link, on a network with the new profile): the (Compose) profile shows their name and mini bio from the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ProfileViewTest {
    private val app = TestApp("mobile_profile_redesign:alpha")

    @After
    fun stop() = app.stop()

    @Test
    fun anotherMembersProfileShowsTheirNameAndDetails() {
        app.launchWith("https://syrino.app/spaces/1/members/102")
        app.idleUntil { app.front() is ProfileFragment && "Beans and bees." in app.frontTexts() }
        val fragment = app.front() as? ProfileFragment ?: throw AssertionError(app.describe())
        val texts = app.frontTexts()

        val state = fragment.viewModel.personState
        assertTrue("state: $state", state is PersonState.Success)
        assertEquals("Ben Fern", (state as PersonState.Success).person.fullName)
        assertTrue("shown: $texts", texts.any { "Ben" in it })
        assertTrue("shown: $texts", "Beans and bees." in texts)
        // Ada does not follow Ben in the seed, so the button offers to follow.
        assertTrue(fragment.viewModel.followButtonState is FollowButtonState.NotFollowing)
    }
}
