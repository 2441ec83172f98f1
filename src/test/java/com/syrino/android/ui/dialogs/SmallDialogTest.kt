/*
 * Builds a SmallDialog with a title and one action on a MainActivity, shows it, chooses the
 * action, and checks its texts, the order of its events and that it is removed.
 */
package com.syrino.android.ui.dialogs

import android.os.Looper
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.models.ActionWithTitle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A small dialog opens with its texts, runs the chosen action, then closes and tells its listeners. */
@RunWith(RobolectricTestRunner::class)
class SmallDialogTest {
    @Test
    fun dialogOpensRunsTheChoiceAndCloses() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val events = mutableListOf<String>()
        val dialog = SmallDialog()
        // The listener is added before show(), so the dismissal is recorded in events.
        dialog.addOnDismissListener { events.add("dismissed") }

        SmallDialogBuilder(dialog)
            .withTitle(R.string.confirm_share)
            .addAction(ActionWithTitle(R.string.share, MNAction { events.add("shared") }))
            .show()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(dialog.dialog!!.isShowing)
        // Without a gutter a Cancel button is added.
        assertEquals(listOf("Share this?", "Share", "Cancel"), dialog.shownTexts)

        // The first action is Share; the added Cancel is not in this list.
        dialog.onChosen(dialog.actions.first())
        shadowOf(Looper.getMainLooper()).idle()

        // The action runs before the dismiss listeners are told.
        assertEquals(listOf("shared", "dismissed"), events)
        assertFalse(dialog.isAdded)
    }
}
