package com.syrino.android.features.settings

import android.widget.Switch
import androidx.fragment.app.FragmentActivity
import com.syrino.android.TestApp
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.midetec.fragments.SolmeBexFragment
import com.syrino.android.features.profile.clickText
import com.syrino.android.features.settings.fragments.SpaceManagementFragment
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.viewsOf
import com.syrino.android.visibleTexts
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A space's personal settings: turning its notifications off saves them on the stand-in, and the
 * member's settings keep it (SwitchedAction kind 0), so the screen opened again shows them off.
 */
@RunWith(RobolectricTestRunner::class)
class SpaceNotificationSwitchTest {
    private val app = TestApp().also { Spaces.clearCache() }
    private var activity: FragmentActivity? = null

    @After
    fun stop() {
        activity?.supportFragmentManager?.fragments?.filterIsInstance<SmallDialog>()?.forEach { it.dismiss() }
        app.stop()
    }

    private fun dialog(): SmallDialog? = activity?.supportFragmentManager?.fragments?.filterIsInstance<SmallDialog>()?.lastOrNull { it.view != null }

    /** Ada's notifications setting of Welcome (11) on the stand-in (on unless stored off). */
    private fun storedEnabled() = app.server.snapshot().getAsJsonArray("space_notification_settings")?.map { it.asJsonObject }
        ?.firstOrNull { it.get("member_id").asLong == 101L && it.get("space_id").asLong == 11L }?.get("enabled")?.asBoolean ?: true

    /** From the space's screen: More options → Personal settings; the switch shown there. */
    private fun openSettingsSwitch(space: SolmeBexFragment): Switch {
        clickText(space.requireView(), "More options")
        app.idleUntil { dialog()?.shownTexts?.contains("Personal settings") == true }
        clickText(dialog()!!.requireView(), "Personal settings")
        app.idleUntil { (app.front() as? SpaceManagementFragment)?.view?.let { viewsOf<Switch>(it).isNotEmpty() } == true }
        assertTrue(app.describe(), app.front() is SpaceManagementFragment)
        return viewsOf<Switch>(app.front()!!.view).single()
    }

    @Test
    fun turningASpacesNotificationsOffIsSavedAndKept() {
        activity = app.launchWith("https://syrino.app/spaces/1/spaces/11")
        val shown = { FragmentNavigator.mainFragment?.mainContainer?.currentChildFragment as? SolmeBexFragment }
        app.idleUntil { shown()?.takeIf { it.currentSpaceId == 11L && it.currentSpace.isMember }?.view?.let { "More options" in visibleTexts(it) } == true }
        val space = shown()!!

        val switch = openSettingsSwitch(space)
        assertTrue(switch.isChecked)
        // The member data the screens reloaded on the way arrives before the switch is changed.
        app.settle()
        switch.performClick()
        app.idleUntil { !storedEnabled() }
        // The server's answer reaches the screen (the switch is usable again).
        app.settle()
        assertTrue(switch.isEnabled)
        assertFalse(storedEnabled())

        FragmentNavigator.handleBackPressed()
        app.idleUntil { app.front() !is SpaceManagementFragment }
        openSettingsSwitch(space)
        val shownSwitch = { viewsOf<Switch>(app.front()?.view).singleOrNull() }
        app.idleUntil { shownSwitch()?.isChecked == false }
        assertFalse("opened again, the switch shows the saved setting", shownSwitch()!!.isChecked)
    }
}
