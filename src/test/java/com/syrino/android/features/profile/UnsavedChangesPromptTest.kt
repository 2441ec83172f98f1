/*
 * Uses the legacy editor to check the discard prompt shown on back. Editing a field marks
 * User.current() dirty, and that makes back show the prompt. Cancel keeps the same editor and the
 * typed text. Discard clears the dirty flag, returns to the profile and leaves the stored bio as
 * it was, which a fresh editor then shows.
 */
package com.syrino.android.features.profile

import com.syrino.android.allViews
import android.widget.EditText
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.User
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.visibleTexts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Leaving Edit Profile with an unsaved change asks "Discard your changes?": Cancel stays on the
 * form; Discard leaves it, the stand-in keeps the stored mini bio and the form shows it again.
 */
@RunWith(RobolectricTestRunner::class)
class UnsavedChangesPromptTest {
    /**
     * No flags are passed, so openEditor brings up the legacy editor.
     */
    private val app = ProfileTestApp()

    @After
    fun stop() = app.stop()

    /**
     * Returns the last SmallDialog still added to the main activity, or null when there is none;
     * the test uses it to wait both for the prompt to open and for it to close.
     */
    private fun prompt(): SmallDialog? =
        com.syrino.android.contexts.MBApplication.getMainActivity().supportFragmentManager.fragments.filterIsInstance<SmallDialog>()?.lastOrNull { it.isAdded }

    @Test
    fun leavingWithAChangeAsksAndDiscardKeepsTheStoredValue() {
        val profile = app.openOwnProfile()
        val edit = app.openEditor(profile)
        // Finds the field by the text it shows; the change this makes is what the isDirty check
        // below relies on.
        allViews(edit.view).filterIsInstance<EditText>().first { it.text.toString() == "Tomatoes, mostly." }.setText("Squash, mostly.")
        assertTrue(User.current().isDirty)

        // While the user is dirty, back shows the prompt instead of leaving the editor.
        FragmentNavigator.handleBackPressed()
        app.idleUntil { prompt() != null }
        // Checks the exact texts and their order: the title, the message, then the two buttons.
        assertEquals(listOf("Discard your changes?", "Your changes have not been saved.", "Cancel", "Discard"), prompt()!!.shownTexts)
        clickText(prompt()!!.requireView(), "Cancel")
        app.idleUntil { prompt() == null }
        assertTrue(app.front() === edit)
        assertTrue("Squash, mostly." in app.editTexts())

        FragmentNavigator.handleBackPressed()
        app.idleUntil { prompt() != null }
        clickText(prompt()!!.requireView(), "Discard")
        app.idleUntil { app.front() === profile }
        assertTrue(app.front() === profile)
        // Discard clears the dirty flag as well as leaving the editor.
        assertFalse(User.current().isDirty)
        assertEquals("Tomatoes, mostly.", app.ada().get("mini_bio").asString)
        assertTrue("Tomatoes, mostly." in visibleTexts(profile.requireView()))

        // A second editor must load the stored bio, not the edit that was discarded.
        app.openEditor(profile)
        assertTrue("form: ${app.editTexts()}", "Tomatoes, mostly." in app.editTexts())
    }
}
