package com.syrino.android.features.hashtags.util

/** Timing of mention and hashtag suggestion queries. */
object SuggestionsUtil {
    private const val SHORT_QUERY_DELAY_MS = 600L
    private const val DEFAULT_DELAY_MS = 300L

    /**
     * How long to wait after the last key before asking for suggestions of [keywords]: a bare or
     * one-letter query waits longer, since the member is most likely still typing.
     */
    @JvmStatic
    fun getDuration(keywords: String?): Long =
        if ((keywords?.length ?: 0) < 2) SHORT_QUERY_DELAY_MS else DEFAULT_DELAY_MS
}
