package com.syrino.android.extensions

import java.time.Instant
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneOffset

private fun parseInstant(text: String?): Instant? {
    if (text.isNullOrBlank()) return null
    return runCatching { OffsetDateTime.parse(text).toInstant() }.getOrNull()
        ?: runCatching { Instant.parse(text) }.getOrNull()
        ?: runCatching { LocalDateTime.parse(text).toInstant(ZoneOffset.UTC) }.getOrNull()
        ?: text.toLongOrNull()?.let { Instant.ofEpochMilli(it) }
}

/**
 * How far a video being processed has come, in percent (0..100), judging by the time since
 * [startedAt] against the [predictedCompletionTime] (ISO-8601 timestamps or epoch milliseconds).
 * 0 when either is missing or the prediction is not after the start.
 */
fun getEstimatedVideoProgressInPercent(startedAt: String?, predictedCompletionTime: String?, now: Instant = Instant.now()): Double {
    val start = parseInstant(startedAt) ?: return 0.0
    val end = parseInstant(predictedCompletionTime) ?: return 0.0
    val total = end.toEpochMilli() - start.toEpochMilli()
    if (total <= 0) return 0.0
    val done = now.toEpochMilli() - start.toEpochMilli()
    return (done * 100.0 / total).coerceIn(0.0, 100.0)
}

/** [getEstimatedVideoProgressInPercent] counted from this timestamp. */
fun String?.getEstimatedVideoProgressInPercent(predictedCompletionTime: String?): Double =
    getEstimatedVideoProgressInPercent(this, predictedCompletionTime)
