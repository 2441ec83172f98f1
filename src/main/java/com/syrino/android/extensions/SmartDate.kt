package com.syrino.android.extensions

import android.content.Context
import android.text.format.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

private fun Date.yearIsCurrent(): Boolean {
    val now = Calendar.getInstance()
    val then = Calendar.getInstance().apply { time = this@yearIsCurrent }
    return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
}

/** "Saturday, April 12" (the year added when it is not this year). */
fun Date.formatSmartDateLong(context: Context): String =
    SimpleDateFormat(if (yearIsCurrent()) "EEEE, MMMM d" else "EEEE, MMMM d, yyyy", Locale.getDefault()).format(this)

/** "Sat, Apr 12" (the year added when it is not this year). */
fun Date.formatSmartDateMedium(context: Context): String =
    SimpleDateFormat(if (yearIsCurrent()) "EEE, MMM d" else "EEE, MMM d, yyyy", Locale.getDefault()).format(this)

/** The time of day in the device's 12- or 24-hour style, with the time zone when [withTimeZone]. */
@JvmOverloads
fun Date.formatStandardTime(context: Context, withTimeZone: Boolean = false): String {
    val pattern = if (DateFormat.is24HourFormat(context)) "HH:mm" else "h:mm a"
    return SimpleDateFormat(if (withTimeZone) "$pattern z" else pattern, Locale.getDefault()).format(this)
}
