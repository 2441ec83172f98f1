package com.syrino.android.extensions

import com.syrino.android.app.models.strings.MNString

/** The empty string. */
fun String.Companion.empty(): String = ""

/** This text as an MNString; null gives the empty MNString. */
fun String?.toMNString(): MNString = MNString.fromString(this)

/** True when this is neither null nor blank. */
fun String?.isNotBlankOrNull(): Boolean = !this.isNullOrBlank()

/** True when [text] is neither null nor blank. */
@JvmName("isNotBlankOrNullText")
fun isNotBlankOrNull(text: String?): Boolean = !text.isNullOrBlank()

/** This text when it is not blank, else null. */
fun String?.getIfNotBlank(): String? = if (this.isNullOrBlank()) null else this

/** Hands this text to [consumer] when it is neither null nor blank. */
fun String?.doIfNotBlankOrNull(consumer: (String) -> Unit) {
    if (!this.isNullOrBlank()) consumer(this)
}

/** True when this differs from [other] ([ignoreCase] as in [equals]). */
fun String?.notEquals(other: String?, ignoreCase: Boolean = false): Boolean = !this.equals(other, ignoreCase)

/** True for URLs of images that can be animated (GIF, animated WebP), query and fragment aside. */
fun String?.isAnimatedImage(): Boolean {
    if (this.isNullOrBlank()) return false
    val path = substringBefore('?').substringBefore('#').lowercase()
    return path.endsWith(".gif") || path.endsWith(".webp")
}

/** This text without any whitespace. */
fun String.removeAllSpaces(): String = filterNot { it.isWhitespace() }

/**
 * This text up to [endIndex], less the word being typed there: everything from the last
 * whitespace before [endIndex] on is dropped (an @mention or #tag being completed).
 */
fun String.removeLastWord(endIndex: Int = length): String {
    val end = endIndex.coerceIn(0, length)
    val head = substring(0, end)
    val cut = head.indexOfLast { it.isWhitespace() }
    return if (cut < 0) "" else head.substring(0, cut + 1)
}

/** This text with every letter and digit replaced by '*', keeping its length and layout. */
fun String.redact(): String = map { if (it.isLetterOrDigit()) '*' else it }.joinToString("")

/** Appends [text] on a new line (no newline before the first line). */
fun StringBuilder.appendWithNewLine(text: CharSequence): StringBuilder {
    if (isNotEmpty()) append('\n')
    append(text)
    return this
}

/** "{Key: value, Key: value}" from [fields], in their order. */
fun String.Companion.toFancyString(fields: Map<String, Any?>): String =
    fields.entries.joinToString(prefix = "{", postfix = "}") { "${it.key}: ${it.value}" }
