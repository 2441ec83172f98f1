package com.syrino.android.app.models.strings

import android.content.Context
import android.view.View
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.syrino.android.contexts.MBApplication
import strings.LowercaseLambda

/**
 * A text that is resolved against a Context only when it is shown: plain text, a string
 * resource (optionally formatted), a plurals resource, or a transformation of another MNString.
 * Format arguments that are themselves MNStrings are resolved with the same context.
 */
abstract class MNString {

    /** The text in the given context's language and configuration. */
    abstract operator fun get(context: Context): String

    /**
     * The text resolved against what [source] stands on: a Context, a Fragment, a View, or any
     * other holder (components, models), which resolve against the application context.
     */
    operator fun get(source: Any?): String = get(contextOf(source))

    /** True when the text is known to be empty without resolving it. */
    open fun isEmpty(): Boolean = false

    /** This text in upper case. */
    fun withUpperCase(): MNString = Transformed(this, Transformed.UPPER)

    /** This text in lower case. */
    fun withLowerCase(): MNString = Transformed(this, Transformed.LOWER)

    /** This text followed by a down arrow when [condition] holds (menus that open a choice). */
    fun withConditionalDownArrow(condition: Boolean): MNString =
        if (condition) Transformed(this, Transformed.DOWN_ARROW) else this

    //region Blank checks
    /** True when the text, resolved against the application context, is empty or only spaces. */
    val isBlank: Boolean get() = isEmpty() || toString().isBlank()

    /** True when the text has something other than spaces. */
    val isNotBlank: Boolean get() = !isBlank
    //endregion

    /** Resolved against the application context. */
    override fun toString(): String = runCatching { get(MBApplication.context) }.getOrDefault("")

    private data class Plain(val text: String) : MNString() {
        override fun get(context: Context): String = text
        override fun isEmpty(): Boolean = text.isEmpty()
        override fun toString(): String = text
    }

    private data class Resource(@StringRes val id: Int, val args: List<Any?>) : MNString() {
        override fun get(context: Context): String =
            if (args.isEmpty()) context.getString(id)
            else context.getString(id, *resolveArgs(context, args))

        // A data class would print its fields; the text is meant (see MNString.toString).
        override fun toString(): String = super.toString()
    }

    private data class Plural(@PluralsRes val id: Int, val quantity: Int, val args: List<Any?>) : MNString() {
        override fun get(context: Context): String =
            if (args.isEmpty()) context.resources.getQuantityString(id, quantity)
            else context.resources.getQuantityString(id, quantity, *resolveArgs(context, args))

        override fun toString(): String = super.toString()
    }

    private data class Transformed(val source: MNString, val kind: Int) : MNString() {
        override fun get(context: Context): String {
            val text = source.get(context)
            return when (kind) {
                UPPER -> text.uppercase()
                LOWER -> LowercaseLambda(text)
                else -> "$text \u25BE"
            }
        }

        override fun isEmpty(): Boolean = kind != DOWN_ARROW && source.isEmpty()

        override fun toString(): String = super.toString()

        companion object {
            const val UPPER = 0
            const val LOWER = 1
            const val DOWN_ARROW = 2
        }
    }

    companion object {
        /** The empty text. */
        @JvmField
        val EMPTY: MNString = Plain("")

        /** Plain text; null gives the empty text. */
        @JvmStatic
        fun fromString(text: String?): MNString = if (text.isNullOrEmpty()) EMPTY else Plain(text)

        /** A string resource, formatted with [args] when there are any. */
        @JvmStatic
        fun fromStringRes(@StringRes id: Int, vararg args: Any?): MNString = Resource(id, args.toList())

        /** A plurals resource for [quantity], formatted with [args] when there are any. */
        @JvmStatic
        fun fromPluralStringRes(@PluralsRes id: Int, quantity: Int, vararg args: Any?): MNString =
            Plural(id, quantity, args.toList())

        private fun resolveArgs(context: Context, args: List<Any?>): Array<Any?> =
            args.map { if (it is MNString) it.get(context) else it }.toTypedArray()

        /** The context that [source] gives, else the application context. */
        internal fun contextOf(source: Any?): Context = when (source) {
            is Context -> source
            is Fragment -> source.context ?: MBApplication.context
            is View -> source.context
            else -> MBApplication.context
        }
    }
}
