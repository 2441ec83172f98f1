package com.syrino.android.features.debug

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ComposeView
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.debug.console.screens.DebugConsoleFragment
import com.syrino.android.ui.DebugToolsScreen

/**
 * The debug tools: a dialog titled "Debug tools" hosting DebugToolsScreen, with a button that
 * opens the debug console.
 */
object DebugTools {
    /** The dialog showing now, if any. */
    @JvmStatic
    var dialog: AlertDialog? = null
        private set

    /** Opens the debug tools dialog over the current screen. */
    @JvmStatic
    fun show(context: Context): AlertDialog {
        lateinit var created: AlertDialog
        val content = ComposeView(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setContent { DebugToolsScreen(created) }
        }
        created = AlertDialog.Builder(context)
            .setTitle(R.string.debug_tools)
            .setView(content)
            .setPositiveButton(R.string.debug_tools_open_console) { d, _ ->
                d.dismiss()
                openConsole()
            }
            .setNegativeButton(R.string.close) { d, _ -> d.dismiss() }
            .setOnDismissListener { if (dialog === created) dialog = null }
            .create()
        dialog = created
        created.show()
        return created
    }

    /** Opens the debug console screen. */
    @JvmStatic
    fun openConsole() {
        FragmentNavigator.showFragment(DebugConsoleFragment())
    }
}
