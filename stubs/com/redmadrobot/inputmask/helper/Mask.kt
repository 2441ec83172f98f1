// Stand-in for com.redmadrobot.inputmask.helper.Mask (the input-mask library, not on Maven Central):
// a mask in its notation ("[000]-[00]": 0 a digit, 9 an optional digit, A a letter, _ a letter or
// digit, outside brackets fixed characters) that formats a text and says whether it is complete.
package com.redmadrobot.inputmask.helper

class Mask(val format: String) {

    /** Result of [apply]: the formatted text and whether every required slot was filled. */
    class Result(val formattedText: String, val extractedValue: String, val complete: Boolean)

    private data class Slot(val fixed: Char?, val kind: Char)

    private val slots: List<Slot> = buildList {
        var inBrackets = false
        for (c in format) {
            when {
                c == '[' -> inBrackets = true
                c == ']' -> inBrackets = false
                inBrackets -> add(Slot(null, c))
                else -> add(Slot(c, ' '))
            }
        }
    }

    private fun accepts(kind: Char, c: Char) = when (kind) {
        '0', '9' -> c.isDigit()
        'A', 'a' -> c.isLetter()
        else -> c.isLetterOrDigit()
    }

    /** Formats [text] with this mask. */
    fun apply(text: String): Result {
        val out = StringBuilder()
        val value = StringBuilder()
        var i = 0
        var complete = true
        for (slot in slots) {
            if (slot.fixed != null) {
                if (i < text.length && text[i] == slot.fixed) i++
                if (i < text.length || out.isNotEmpty()) out.append(slot.fixed)
                continue
            }
            while (i < text.length && !accepts(slot.kind, text[i])) i++
            if (i < text.length) {
                out.append(text[i]); value.append(text[i]); i++
            } else if (slot.kind != '9' && slot.kind != 'a') {
                complete = false
            }
        }
        return Result(out.toString(), value.toString(), complete)
    }
}
