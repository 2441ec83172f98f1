/*
 * Checks that an empty Edit Profile field's hint, found as R.id.field_hint in the field's parent,
 * hides once text is typed and shows again when the field is cleared.
 */
package com.syrino.android.features.profile

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.allViews
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Edit Profile: an empty field's hint (About Me's) gives way to what is typed instead of lying over it. */
@RunWith(RobolectricTestRunner::class)
class EditFieldHintTest {
    private val app = ProfileTestApp()

    @After
    fun stop() = app.stop()

    @Test
    fun typingInAnEmptyFieldHidesItsHintAndClearingShowsItAgain() {
        val edit = app.openEditor(app.openOwnProfile())
        fun hintOf(field: EditText): TextView = (field.parent as View).findViewById(R.id.field_hint)
        // Takes the first shown EditText that is empty and whose hint is shown, so the test does
        // not depend on which field that is.
        val field = allViews(edit.view).filterIsInstance<EditText>().first { it.isShown && it.text.isEmpty() && hintOf(it).isShown }
        val hint = hintOf(field)

        field.setText("I grow on a north-facing allotment.")
        assertFalse("the hint \"${hint.text}\" still shows over the typed text", hint.isShown)
        field.setText("")
        assertTrue(hint.isShown)
    }
}
