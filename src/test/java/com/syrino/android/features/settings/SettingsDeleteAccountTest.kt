/*
 * Checks the permanent delete-account flow through the `TestApp` harness. It walks Settings, then
 * Account, then the delete screen. It reads the delete button's enabled state from the fragment's
 * body component models, and dialogs through Robolectric's alert shadow. The button must start
 * disabled and show no alert when tapped. Ticking the confirmation row enables it. Confirming the
 * alert must remove member 101 from the server snapshot, end `AppSession` and bring sign-in to the
 * front.
 */
package com.syrino.android.features.settings

import android.app.AlertDialog
import com.syrino.android.TestApp
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.features.settings.fragments.SettingsDeleteAccountFragment
import com.syrino.android.tapTitle
import com.syrino.android.visibleTexts
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragment
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

/**
 * Settings → Account → Permanently Delete Account: the button stays disabled until the
 * confirmation box is ticked; then Delete, confirmed, removes the member and signs out.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsDeleteAccountTest {
    private val app = TestApp()

    /**
     * Dismisses any alert still open before stopping the harness, so the next test starts without
     * one.
     */
    @After
    fun stop() {
        (ShadowAlertDialog.getLatestAlertDialog() as? AlertDialog)?.dismiss()
        app.stop()
    }

    @Test
    fun tickedConfirmationEnablesDeletion() {
        app.openSettings()
        val root = app.frontWindow()
        tapTitle(root, "Account")
        app.idleUntil { "Permanently Delete Account" in visibleTexts(root) }
        tapTitle(root, "Permanently Delete Account")
        app.idleUntil { app.front() is SettingsDeleteAccountFragment && "I understand that my account will be deleted for good." in app.frontTexts() }
        val screen = app.front() as SettingsDeleteAccountFragment
        // A local function rather than a value, so each check reads the models as they are at that
        // moment; `single` fails the test if no button, or more than one, has this text.
        fun button() = screen.bodyComponents.map { it.model }.filterIsInstance<ButtonModel>().single { it.buttonText.toString() == "Permanently Delete Account" }

        assertFalse(button().isEnabled)
        tapTitle(screen.requireView(), "Permanently Delete Account")
        // Nothing has shown an alert yet in this test, so any alert here could only have come from
        // the tap on the disabled button.
        assertNull("asked while disabled", ShadowAlertDialog.getLatestAlertDialog())

        tapTitle(screen.requireView(), "I understand that my account will be deleted for good.")
        // The enabled state may change only after posted work runs, so the looper is idled until
        // it does.
        app.idleUntil { button().isEnabled }
        assertTrue(button().isEnabled)
        tapTitle(screen.requireView(), "Permanently Delete Account")
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        app.idleUntil { !AppSession.isActive }

        // Reads the server's own record rather than app state, so this proves the member was
        // removed there.
        assertTrue(app.server.snapshot().getAsJsonArray("members").none { it.asJsonObject.get("id").asLong == 101L })
        assertFalse(AppSession.isActive)
        // Sign-in comes next, over the main container: the popup Settings showed in is closed.
        app.idleUntil { app.front() is ExternalSignInFragment }
        // `describe()` is the failure message, so a wrong front screen is reported with the
        // harness's own account of what is shown.
        assertTrue(app.describe(), app.front() is ExternalSignInFragment && !FullScreenContainerDialog.isShowing())
    }
}
