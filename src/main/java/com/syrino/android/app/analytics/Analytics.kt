package com.syrino.android.app.analytics

import com.syrino.android.app.analytics.json.body.EventLogBody
import timber.log.Timber

/** Logs analytics events. No analytics service is reached: each event goes to the debug log. */
object Analytics {
    @JvmStatic
    fun logEvent(body: EventLogBody) {
        Timber.d("Analytics event: %s", body)
    }
}
