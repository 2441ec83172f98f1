/*
 * Each test opens Settings → Account through openAccount, which also stores the activity that stop
 * later uses to dismiss dialogs. Changes are made through dialogs. The e-mail editor is the latest
 * AlertDialog tracked by Robolectric's ShadowAlertDialog, a refusal arrives as a SmallDialog
 * fragment, and the country picker is another AlertDialog list. Results are checked on screen and
 * in the server's snapshot of members, credentials and billing. stop dismisses each kind of
 * dialog, the toast and any popups before stopping the app.
 */
package com.syrino.android.features.settings

import com.syrino.android.TestApp
import com.syrino.android.shownViews
import com.syrino.android.tapTitle
import com.syrino.android.visibleTexts
import android.app.AlertDialog
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.closePopups
import com.syrino.android.features.chat.frontTexts
import com.syrino.android.features.settings.fragments.billing.SettingsBillingFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.SmallDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/**
 * Settings → Account: the e-mail changed in its editor is saved (the member and their sign-in)
 * and shown, one the server refuses is not kept; Billing Information shows the stand-in's record and a country picked is saved.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsAccountTest {
    private val app = TestApp()
    /**
     * A getter, so each read goes through app.server rather than a copy of the reference held by
     * the test.
     */
    private val server get() = app.server
    /**
     * Set only by openAccount, so every test must call it before stop runs, or stop throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activity: FragmentActivity

    @After
    fun stop() {
        (ShadowAlertDialog.getLatestDialog() as? AlertDialog)?.dismiss()
        activity.supportFragmentManager.fragments.filterIsInstance<SmallDialog>().forEach { it.dismiss() }
        ToastUtil.dismiss()
        closePopups()
        app.stop()
    }

    private fun openAccount() {
        activity = app.openSettings()
        tap("Account")
        // Waiting for the row with the current address makes sure Account has loaded the member's
        // data before any test taps it.
        idleUntil { "Change Email: ada@example.com" in frontTexts() }
    }

    /** Types [email] in Change Email's editor and confirms it. */
    private fun submitEmail(email: String) {
        tap("Change Email: ada@example.com")
        // Assumes the tap opens the editor at once; if no new dialog opened, this is the previous
        // dialog, or the cast fails on null.
        val editor = ShadowAlertDialog.getLatestDialog() as AlertDialog
        // single fails unless the editor shows exactly one EditText.
        shownViews(editor.window!!.decorView).filterIsInstance<EditText>().single().setText(email)
        editor.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun changedEmailIsSavedAndShown() {
        openAccount()
        submitEmail("ada.moss@example.com")

        // A lambda, so each idleUntil poll reads a fresh snapshot instead of the one taken before
        // the save.
        val stored = { server.snapshot().getAsJsonArray("members").map { it.asJsonObject }.first { it.get("id").asLong == 101L }.get("email").asString }
        idleUntil { stored() == "ada.moss@example.com" && "Change Email: ada.moss@example.com" in frontTexts() }
        assertEquals("ada.moss@example.com", stored())
        // The first credentials record must carry the new address too, not only the member record.
        assertEquals("ada.moss@example.com", server.snapshot().getAsJsonArray("credentials")[0].asJsonObject.get("email").asString)
        assertTrue("shown: ${frontTexts()}", "Change Email: ada.moss@example.com" in frontTexts())
    }

    /** An address the stand-in refuses (no @) shows its error; the member keeps her old address, also when Account is opened again. */
    @Test
    fun refusedEmailKeepsTheOldAddress() {
        openAccount()
        submitEmail("ada.example.com")

        // Counts only dialogs that are showing, so an earlier dismissed SmallDialog cannot satisfy
        // the wait.
        val errorShown = { activity.supportFragmentManager.fragments.filterIsInstance<SmallDialog>().any { it.dialog?.isShowing == true && "Please enter a valid email address." in visibleTexts(it.dialog!!.window!!.decorView) } }
        idleUntil(errorShown)
        assertTrue(errorShown())
        // User.current() is the app's current member, which must still hold the old address after
        // the refusal.
        assertEquals("ada@example.com", User.current().email)
        // The error dialogs are dismissed first so that the back press leaves Account itself.
        activity.supportFragmentManager.fragments.filterIsInstance<SmallDialog>().forEach { it.dismiss() }
        activity.onBackPressed()
        idleUntil { "Account" in frontTexts() }
        tap("Account")
        // Waits for any Change Email row, then asserts the exact address, so a wrong address fails
        // with the shown texts instead of a timeout.
        idleUntil { frontTexts().any { it.startsWith("Change Email:") } }
        assertTrue("shown: ${frontTexts()}", "Change Email: ada@example.com" in frontTexts())
    }

    @Test
    fun billingCountryPickedIsSaved() {
        openAccount()
        tap("Billing Information")
        // Waits for both the billing screen and the country already on record, United Kingdom.
        idleUntil { FragmentNavigator.currentFragment is SettingsBillingFragment && "United Kingdom" in frontTexts() }
        assertTrue("shown: ${frontTexts()}", "1 Allotment Lane, Leeds" in frontTexts())
        tap("United Kingdom")
        idleUntil { (ShadowAlertDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        // The test expects item index 2 to be the entry stored as FR and shown as France, so a
        // change in the picker's order breaks it.
        shadowOf(ShadowAlertDialog.getLatestDialog() as AlertDialog).clickOnItem(2)

        // Reads the first billing record's country_code again on every poll.
        val stored = { server.snapshot().getAsJsonArray("billing")[0].asJsonObject.get("country_code").asString }
        idleUntil { stored() == "FR" && "France" in frontTexts() }
        assertEquals("FR", stored())
        assertTrue("shown: ${frontTexts()}", "France" in frontTexts())
    }

    /** Taps the front screen's (last shown) view titled [title]. */
    private fun tap(title: String) = tapTitle(FragmentNavigator.currentFragment!!.requireView(), title)
}
