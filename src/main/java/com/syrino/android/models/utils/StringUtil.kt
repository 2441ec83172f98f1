/*
 * Regex checks of email addresses and hashtags, plus compact display of counts; the patterns are
 * compiled once and shared by every call.
 */
package com.syrino.android.models.utils

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.regex.Matcher
import java.util.regex.Pattern

/** Checks and formats of plain strings. */
object StringUtil {
    /**
     * One or more of letters, digits and . _ % + ' - before the @, then a dotted domain ending in
     * two or more letters; the input is trimmed before matching.
     */
    private val EMAIL = Pattern.compile("^[A-Za-z0-9._%+'-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")
    private val HASHTAGS = Pattern.compile("#[\\p{L}\\p{N}_]+")

    @JvmStatic
    fun isValidEmailAddress(email: CharSequence?): Boolean = email != null && EMAIL.matcher(email.trim()).matches()

    /** A matcher of the hashtags (#word) in [text]. */
    @JvmStatic
    fun getHashtagsMatcher(text: CharSequence?): Matcher = HASHTAGS.matcher(text ?: "")

    /** [number] shortened for display: 950, 1.2K, 3.4M, 1B (one decimal, rounded by [rounding]). */
    @JvmStatic
    @JvmOverloads
    fun minifyNumber(number: Number, rounding: RoundingMode = RoundingMode.HALF_UP): String {
        val value = number.toDouble()
        // Values under 1000, negatives included, return as whole numbers with no suffix.
        val (divisor, suffix) = when {
            value >= 1_000_000_000 -> 1_000_000_000.0 to "B"
            value >= 1_000_000 -> 1_000_000.0 to "M"
            value >= 1_000 -> 1_000.0 to "K"
            else -> return BigDecimal(value).setScale(0, rounding).toPlainString()
        }
        val scaled = BigDecimal(value / divisor).setScale(1, rounding)
        // Rounding can reach 1000 of the unit: 999950 gives 999.95K, rounded to 1000.0, so it is
        // rescaled to the next unit as 0.99995, rounded to 1.0 and printed "1M"; B has no next
        // unit, so it can show "1000B".
        if (scaled >= BigDecimal(1000) && suffix != "B") {
            val next = if (suffix == "K") "M" else "B"
            return BigDecimal(value / (divisor * 1000)).setScale(1, rounding).stripTrailingZeros().toPlainString() + next
        }
        return scaled.stripTrailingZeros().toPlainString() + suffix
    }
}
