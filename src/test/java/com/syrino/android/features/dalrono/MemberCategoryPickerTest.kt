/*
 * Drives the profile editor's member category row into the picker, picks a category and goes back.
 * It then checks that the choice reached the signed-in user and the editor's state. Each step
 * waits through idleUntil for the screen or selection it needs.
 */
package com.syrino.android.features.dalrono

import com.syrino.android.TestApp
import com.syrino.android.tapCompose
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.User
import com.syrino.android.features.dalrono.screens.MemberCategoryDrilldownFragment
import com.syrino.android.features.profile.models.UserState
import com.syrino.android.features.settings.idleUntil
import com.syrino.android.visibleTexts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The member category picker, opened from the profile editor, lists the network's categories and hands the choice back. */
@RunWith(RobolectricTestRunner::class)
class MemberCategoryPickerTest {
    private val app = TestApp("mobile_profile_redesign:alpha")

    @After
    fun stop() = app.stop()

    @Test
    fun theChosenCategoryComesBackToTheProfileEditor() {
        val edit = app.openProfileEditor()
        // What the editor's member category row runs when tapped.
        (edit.viewModel.userState as UserState.Success).onMemberCategoryEditClick()

        idleUntil { FragmentNavigator.currentFragment is MemberCategoryDrilldownFragment }
        val picker = FragmentNavigator.currentFragment as MemberCategoryDrilldownFragment
        var texts = emptyList<String>()
        // view is null until the picker is laid out, so the text list is empty until then.
        idleUntil { texts = picker.view?.let(::visibleTexts).orEmpty(); "Allotment Keeper" in texts }
        assertTrue("shown: $texts", "Market Gardener" in texts && "Allotment Keeper" in texts)

        assertTrue(tapCompose(picker.requireView(), "Allotment Keeper"))
        // Back is pressed only once the tap is recorded as a selection, so a choice exists when
        // the picker closes.
        idleUntil { picker.viewModel.drilldownModel.selectedItems.isNotEmpty() }
        FragmentNavigator.handleBackPressed()
        idleUntil { FragmentNavigator.currentFragment === edit }

        // The choice is checked twice: on the stored user, and in the state the editor shows.
        assertEquals(42L, User.current().segmentId)
        assertEquals("Allotment Keeper", User.current().segmentTitle)
        assertEquals("Allotment Keeper", (edit.viewModel.userState as UserState.Success).user.segmentTitle)
    }
}
