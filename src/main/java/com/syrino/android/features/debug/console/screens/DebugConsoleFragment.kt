package com.syrino.android.features.debug.console.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.features.debug.console.DebugConsole
import com.syrino.android.R
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.views.ConsoleView

/**
 * The debug console: commands typed in its console run through DebugConsole, which writes their
 * output back. A spinner shows while a command runs.
 */
class DebugConsoleFragment : MBFragment() {
    lateinit var console: ConsoleView
        private set
    private var spinner: ProgressBar? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        console = ConsoleView(context)
        // As SwitchedBiConsumer's case 5: run the command, end the output line, clear the busy state.
        console.setOnCommandListener(MNBiConsumer { _, command ->
            setBusy(true)
            DebugConsole.execute(viewContext, command as String, this)
            console.writeLine()
            setBusy(false)
        })
        spinner = ProgressBar(context).apply { visibility = View.GONE }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            addView(TextView(context).apply {
                setText(R.string.debug_console)
                textSize = 20f
                setPadding(24, 24, 24, 24)
            })
            addView(spinner)
            addView(console, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        console.writeLine(getString(R.string.debug_console))
        console.writeLine("Type 'help' for the commands.")
    }

    /** Shows or hides the spinner while a command runs. */
    fun setBusy(busy: Boolean) {
        spinner?.visibility = if (busy) View.VISIBLE else View.GONE
    }

    /** Runs [command] as if typed. */
    fun execute(command: String) {
        console.inputFromText(command)
        console.submit()
    }
}
