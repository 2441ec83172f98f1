package com.syrino.android.features.dalrono

import com.syrino.android.tapCompose
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.syrino.android.app.managers.Config
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.models.User
import com.syrino.android.features.dalrono.screens.MemberCategoryDrilldownFragment
import com.syrino.android.features.profile.models.UserState
import com.syrino.android.features.profile.screens.ProfileEditFragment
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

/** The member category picker, opened from the profile editor, lists the network's categories and hands the choice back. */
@RunWith(RobolectricTestRunner::class)
class MemberCategoryPickerTest {
    private lateinit var server: StandInServer

    @Before
    fun startServer() {
        server = StandInServer.start()
        Config.setServerUrl(server.url)
    }

    @After
    fun stopServer() {
        // The screens and notices opened here stay with the app: closed for the next test.
        com.syrino.android.models.utils.ToastUtil.dismiss()
        com.syrino.android.ui.dialogs.FullScreenContainerDialog.getInstance()?.enableDismiss(true)
        com.syrino.android.ui.dialogs.FullScreenContainerDialog.dismissIfShowing()
        server.stop()
        Config.setServerUrl(null)
    }

    @Test
    fun theChosenCategoryComesBackToTheProfileEditor() {
        signInAda()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val edit = ProfileEditFragment()
        FragmentNavigator.showFragment(edit)
        idleUntil { edit.viewModel.userState is UserState.Success }
        // What the editor's member category row runs when tapped.
        (edit.viewModel.userState as UserState.Success).onMemberCategoryEditClick()

        idleUntil { FragmentNavigator.currentFragment is MemberCategoryDrilldownFragment }
        val picker = FragmentNavigator.currentFragment as MemberCategoryDrilldownFragment
        var texts = emptyList<String>()
        idleUntil { texts = picker.view?.let(::visibleTexts).orEmpty(); "Allotment Keeper" in texts }
        assertTrue("shown: $texts", "Market Gardener" in texts && "Allotment Keeper" in texts)

        assertTrue(tapCompose(picker.requireView(), "Allotment Keeper"))
        idleUntil { picker.viewModel.drilldownModel.selectedItems.isNotEmpty() }
        FragmentNavigator.handleBackPressed()
        idleUntil { FragmentNavigator.currentFragment === edit }

        assertEquals(42L, User.current().segmentId)
        assertEquals("Allotment Keeper", User.current().segmentTitle)
        assertEquals("Allotment Keeper", (edit.viewModel.userState as UserState.Success).user.segmentTitle)
    }
}
