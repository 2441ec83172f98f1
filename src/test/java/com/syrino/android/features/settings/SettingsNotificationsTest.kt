package com.syrino.android.features.settings

import com.syrino.android.TestApp
import com.syrino.android.tapTitle
import com.syrino.android.shownViews
import android.view.View
import android.widget.TextView
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.settings.fragments.SettingsNotificationsListFragment
import com.syrino.android.visibleTexts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Settings → Notifications → Space Notifications: turning a space's switch off is saved on the
 * stand-in (`updateSpaceNotificationSetting`) and the list shows it off when opened again; a
 * network notification switch is saved with the member.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsNotificationsTest {
    private val app = TestApp()
    private val server get() = app.server

    @After
    fun stopServer() = app.stop()

    @Test
    fun spaceNotificationSwitchedOffIsKept() {
        val root = openNotifications("Space Notifications")
        idleUntil { "Composting" in visibleTexts(root) }
        assertTrue(FragmentNavigator.currentFragment is SettingsNotificationsListFragment)
        assertTrue(switchOf(root, "Composting").isChecked)

        tapTitle(root, "Composting")
        val stored = { server.snapshot().getAsJsonArray("space_notification_settings")?.map { it.asJsonObject }
            ?.firstOrNull { it.get("member_id").asLong == 101L && it.get("space_id").asLong == 13L } }
        idleUntil { stored() != null }
        assertEquals(false, stored()?.get("enabled")?.asBoolean)

        // Opened again, the list shows what the stand-in kept.
        FragmentNavigator.handleBackPressed()
        idleUntil { "Space Notifications" in visibleTexts(root) }
        tapTitle(root, "Space Notifications")
        idleUntil { (FragmentNavigator.currentFragment as? SettingsNotificationsListFragment)?.adapter?.items?.isNotEmpty() == true }
        val items = (FragmentNavigator.currentFragment as SettingsNotificationsListFragment).adapter.items
        assertFalse(items.first { it.label == "Composting" }.value)
        assertTrue(items.first { it.label == "Welcome" }.value)
    }

    /** Network Notifications: Ada's network-wide switch turned off is stored when she leaves the screen. */
    @Test
    fun networkNotificationSwitchedOffIsStored() {
        val root = openNotifications("Network Notifications")
        idleUntil { "New comment" in visibleTexts(root) }
        // The start's saves have answered (each answer brings her whole record, switches included).
        app.settle()
        tapTitle(root, "New comment")
        FragmentNavigator.handleBackPressed()
        val stored = { server.snapshot().getAsJsonArray("members")[0].asJsonObject.getAsJsonObject("notification_settings") }
        idleUntil { stored().get("new_comment").asBoolean == false }
        assertFalse(stored().get("new_comment").asBoolean)
        assertTrue(stored().get("new_follower").asBoolean)
    }

    /** Launches the app as Ada, opens Settings → Notifications → [row]; returns the window's root view. */
    private fun openNotifications(row: String): View {
        app.openSettings()
        val root = app.frontWindow()
        idleUntil { "Notifications" in visibleTexts(root) }
        tapTitle(root, "Notifications")
        idleUntil { row in visibleTexts(root) }
        tapTitle(root, row)
        return root
    }

    /** The switch in the (last shown) row titled [title]. */
    private fun switchOf(root: View, title: String): android.widget.CompoundButton {
        var row: View? = shownViews(root).last { (it as? TextView)?.text?.toString() == title }
        while (row != null) {
            shownViews(row).filterIsInstance<android.widget.CompoundButton>().firstOrNull()?.let { return it }
            row = row.parent as? View
        }
        throw AssertionError("no switch beside $title")
    }
}
