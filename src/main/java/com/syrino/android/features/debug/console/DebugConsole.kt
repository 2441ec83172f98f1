/*
 * Parses one typed console line into a command word and an argument, then writes the result to the
 * fragment's console. The first space splits the line: the word before it is lowercased and
 * matched, and the rest, trimmed, is the argument. The two commands that may throw, version and
 * network, fall back to a fixed text instead of failing. After any command, a note is appended
 * when the main activity is not initialised.
 */
package com.syrino.android.features.debug.console

import android.content.Context
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.debug.console.screens.DebugConsoleFragment
import com.syrino.android.models.utils.UrlUtil
import timber.log.Timber

/**
 * The debug console's commands. Each writes its output to the fragment's console:
 * help, clear, version, network, screen, back, open <link>, echo <text>.
 */
object DebugConsole {
    /**
     * linkedMapOf keeps insertion order, so help lists the commands in the order written here; the
     * keys are display text only, so "open <link>" is not what the when below matches.
     */
    private val commands = linkedMapOf(
        "help" to "list the commands",
        "clear" to "clear the console",
        "version" to "the app's version",
        "network" to "the current network",
        "screen" to "the screen in front",
        "back" to "go back one screen",
        "open <link>" to "open a link in the app or the browser",
        "echo <text>" to "write the text"
    )

    /** Runs [command] typed in [fragment]'s console. */
    @JvmStatic
    fun execute(context: Context, command: String, fragment: DebugConsoleFragment) {
        val console = fragment.console
        // For "echo  hi there" the name is "echo" and the argument is "hi there"; a line with no
        // space gets substringAfter's empty default as its argument.
        val name = command.substringBefore(' ').lowercase()
        val argument = command.substringAfter(' ', "").trim()
        Timber.d("Debug console: %s", command)
        when (name) {
            "help" -> commands.forEach { (key, text) -> console.writeLine("$key - $text") }
            "clear" -> console.clear()
            "version" -> console.write(runCatching {
                // getPackageInfo throws when the package is not found, and runCatching turns that
                // into just the package name; a null versionName leaves a trailing space, which
                // trim removes.
                val info = context.packageManager.getPackageInfo(context.packageName, 0)
                "${context.packageName} ${info.versionName ?: ""}".trim()
            }.getOrDefault(context.packageName))
            "network" -> console.write(runCatching { Network.current().let { "${it.name} (${it.id})" } }.getOrDefault("none"))
            "screen" -> console.write(FragmentNavigator.currentFragment?.javaClass?.simpleName ?: "none")
            "back" -> FragmentNavigator.handleBackPressed()
            "open" -> if (argument.isEmpty()) console.write("usage: open <link>") else UrlUtil.handleUrl(argument)
            "echo" -> console.write(argument)
            else -> console.write("Unknown command: $name (try help)")
        }
        // Checked after every command, unknown ones included, so the note follows whatever output
        // the command wrote.
        if (!MBApplication.isMainActivityInitialized) console.write(" [no activity]")
    }
}
