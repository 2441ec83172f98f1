package com.syrino.android.app.time

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale
import java.util.TimeZone

/** Device time: its time zone, and the server's ISO-8601 timestamps read in it. */
object TimeKeeper {
    private val monthDayYear = DateTimeFormatter.ofPattern("MMMM d, yyyy", Locale.getDefault())

    /** The device's time-zone id, e.g. "Europe/Paris". */
    @JvmStatic
    fun getDeviceTimeZoneID(): String = TimeZone.getDefault().id

    /** [timestamp] as "January 5, 2024" in the device's zone; "" when it is blank or unreadable. */
    @JvmStatic
    fun formatMonthDayYear(timestamp: String?): String =
        toLocalDate(timestamp)?.format(monthDayYear) ?: ""

    /** Whole days from today until [timestamp] (negative once past); 0 when unreadable. */
    @JvmStatic
    fun getDaysFromNow(timestamp: String?): Int {
        val date = toLocalDate(timestamp) ?: return 0
        return ChronoUnit.DAYS.between(LocalDate.now(ZoneId.systemDefault()), date).toInt()
    }

    /** The calendar date of [timestamp] in the device's zone, or null. */
    private fun toLocalDate(timestamp: String?): LocalDate? {
        val text = timestamp?.trim().orEmpty()
        if (text.isEmpty()) return null
        val zone = ZoneId.systemDefault()
        return runCatching { OffsetDateTime.parse(text).atZoneSameInstant(zone).toLocalDate() }
            .recoverCatching { Instant.parse(text).atZone(zone).toLocalDate() }
            .recoverCatching { LocalDateTime.parse(text).toLocalDate() }
            .recoverCatching { LocalDate.parse(text) }
            .recoverCatching { Instant.ofEpochSecond(text.toLong()).atZone(zone).toLocalDate() }
            .getOrNull()
    }
}
