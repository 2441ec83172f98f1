/*
 * Tests the Personal Links editor reached from Edit Profile. openLinks waits until the single
 * seeded link is the only field, and addRow adds rows through the address dialog. Stored links are
 * then read back with storedUrls. A row that is no address or does not resolve gets "This link
 * could not be found.", and Done then shows a fix-the-errors toast while the stored list and front
 * screen stay unchanged. A corrected row is stored on Done, shown on the form, and after Save
 * shown on the profile.
 */
package com.syrino.android.features.profile

import com.syrino.android.allViews
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.syrino.android.features.profile.screens.LegacyProfileEditFragment
import com.syrino.android.features.profile.screens.PersonalLinksEditFragment
import com.syrino.android.features.profile.screens.PersonalLinksEditModalDialog
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.visibleTexts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Own profile -> Edit Profile -> Personal Links: a new link is resolved and stored on the stand-in
 * and shows on the profile; text that is no address is refused (the row in error, saving blocked).
 */
@RunWith(RobolectricTestRunner::class)
class PersonalLinksEditTest {
    private val app = ProfileTestApp()

    @After
    fun stop() = app.stop()

    /**
     * Returns only member 101's urls, in snapshot order, which the assertions compare as whole
     * lists.
     */
    private fun storedUrls() = app.server.snapshot().getAsJsonArray("personal_links").map { it.asJsonObject }
        .filter { it.get("member_id").asLong == 101L }.map { it.get("url").asString }

    /**
     * Requiring exactly the seeded link first gives the index-based row checks a known starting
     * row.
     */
    private fun openLinks(edit: LegacyProfileEditFragment): PersonalLinksEditFragment {
        tapBadge(edit.requireView(), "Personal Links", -1)
        app.idleUntil { app.front() is PersonalLinksEditFragment && "https://ada-grows.example.com" in app.editTexts() }
        assertEquals(listOf("https://ada-grows.example.com"), app.editTexts())
        return app.front() as PersonalLinksEditFragment
    }

    /** "+ Add new" asks for the address; Add puts it in the new row. */
    private fun addRow(editor: PersonalLinksEditFragment, address: String) {
        clickText(editor.requireView(), "+ Add new")
        // The dialog is looked up again on each poll because it is added asynchronously. The wait
        // ends once its input field exists.
        var dialog: PersonalLinksEditModalDialog? = null
        app.idleUntil {
            dialog = com.syrino.android.contexts.MBApplication.getMainActivity().supportFragmentManager.fragments
                .filterIsInstance<PersonalLinksEditModalDialog>().lastOrNull { it.isAdded }
            dialog?.input != null
        }
        assertNotNull("no address dialog", dialog?.input)
        dialog!!.input!!.setText(address)
        clickText(dialog!!.requireView(), "Add")
        // Waiting for the address among the fields makes sure the row exists before the next "+
        // Add new" tap.
        app.idleUntil { address in app.editTexts() }
    }

    @Test
    fun threeLinksAreAddedWithAddNew() {
        val profile = app.openOwnProfile()
        val editor = openLinks(app.openEditor(profile))
        val added = listOf("https://a.example.com", "https://b.example.com", "https://c.example.com")
        added.forEach { addRow(editor, it) }
        assertEquals(listOf("https://ada-grows.example.com") + added, app.editTexts())
    }

    /** Rows that are no address or do not resolve keep their errors when another row loses focus; Done says to fix them. */
    @Test
    fun doneWithADeadLinkSaysToFixIt() {
        val editor = openLinks(app.openEditor(app.openOwnProfile()))
        addRow(editor, "not a url")
        addRow(editor, "https://nowhere.invalid/plot")
        // The rows are in order: the seeded link, then the two added rows. So index 2 holds the
        // address that does not resolve.
        val rows = allViews(editor.view).filterIsInstance<EditText>()
        rows[2].requestFocus()
        rows[2].onEditorAction(EditorInfo.IME_ACTION_DONE)
        app.idleUntil { rows[2].error != null }
        // Focus moves from row 2 to row 1 to row 0, so rows 2 and 1 each lose focus. The expected
        // list shows that neither error is cleared by this, and the valid first row gets none.
        rows[1].requestFocus()
        rows[0].requestFocus()
        app.settle()
        assertEquals(listOf(null, "This link could not be found.", "This link could not be found."), rows.map { it.error?.toString() })
        clickText(editor.requireView(), "Done")
        app.idleUntil { ToastUtil.currentText.isNotEmpty() }
        assertEquals("Please fix the errors before saving.", ToastUtil.currentText)
        assertEquals(listOf("https://ada-grows.example.com"), storedUrls())
        assertTrue(app.front() === editor)
    }

    @Test
    fun addedLinkIsStoredAndShownAndANonAddressIsRefused() {
        val profile = app.openOwnProfile()
        val edit = app.openEditor(profile)
        val editor = openLinks(edit)
        addRow(editor, "not a link")
        // The keyboard's Done on the row checks the links: this one is no address.
        val bad = allViews(editor.view).filterIsInstance<EditText>().first { it.text.toString() == "not a link" }
        // Adding the row alone sets no error; the check runs on the editor action below.
        assertNull(bad.error)
        bad.onEditorAction(EditorInfo.IME_ACTION_DONE)
        app.idleUntil { bad.error != null }
        assertEquals("This link could not be found.", bad.error?.toString())
        clickText(editor.requireView(), "Done")
        app.idleUntil { ToastUtil.currentText.isNotEmpty() }
        assertEquals("Please fix the errors before saving.", ToastUtil.currentText)
        assertEquals(listOf("https://ada-grows.example.com"), storedUrls())
        assertTrue(app.front() === editor)

        // An address whose site does not answer is refused the same way (the resolve fails: BoundBiConsumer 1).
        ToastUtil.dismiss()
        // The previous toast was dismissed just before, so the isNotEmpty wait below ends only on
        // the toast from this Done.
        bad.setText("https://ada-grows.invalid")
        clickText(editor.requireView(), "Done")
        app.idleUntil { ToastUtil.currentText.isNotEmpty() }
        assertEquals("Please fix the errors before saving.", ToastUtil.currentText)
        assertEquals(listOf("https://ada-grows.example.com"), storedUrls())

        // Corrected, the row resolves on the stand-in and Done stores both links.
        ToastUtil.dismiss()
        bad.setText("https://ben-beans.example.com")
        clickText(editor.requireView(), "Done")
        // Done returns to the form, and both conditions are polled, since the return and the store
        // may not finish together.
        app.idleUntil { app.front() === edit && storedUrls().size == 2 }
        assertEquals(listOf("https://ada-grows.example.com", "https://ben-beans.example.com"), storedUrls())
        app.idleUntil { "ben-beans.example.com" in app.frontTexts() }
        assertTrue("form: ${app.frontTexts()}", "ben-beans.example.com" in app.frontTexts())

        // The link is already stored at this point. Save is what brings the profile back to the
        // front, where the link is then looked for.
        clickText(edit.requireView(), "Save")
        app.idleUntil { ToastUtil.currentText == "Your profile has been saved." }
        app.idleUntil { app.front() === profile && "ben-beans.example.com" in app.frontTexts() }
        assertTrue("profile: ${visibleTexts(profile.requireView())}", "ben-beans.example.com" in app.frontTexts())
    }
}
