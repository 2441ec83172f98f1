package com.syrino.android.features.debug

import android.content.DialogInterface
import android.os.Looper
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.debug.console.screens.DebugConsoleFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The debug tools dialog opens from the app, opens the debug console, and the console runs commands. */
@RunWith(RobolectricTestRunner::class)
class DebugToolsTest {
    @Test
    fun debugToolsOpenTheConsoleWhichRunsCommands() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        val dialog = DebugTools.show(activity)
        assertTrue(dialog.isShowing)

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)

        val console = FragmentNavigator.currentFragment as DebugConsoleFragment
        assertTrue(console.isResumed)
        console.execute("help")
        console.execute("echo hello console")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(console.console.text.contains("open <link>"))
        assertTrue(console.console.text.contains("hello console"))
    }
}
