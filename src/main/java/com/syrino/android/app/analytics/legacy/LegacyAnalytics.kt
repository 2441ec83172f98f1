package com.syrino.android.app.analytics.legacy

import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.analytics.json.body.EventLogBody
import com.syrino.android.app.callbacks.MNAction
import timber.log.Timber

/**
 * The older analytics calls: named events, Google-Analytics-style events and screens, shares and
 * ad clicks. They are logged like every other event; no analytics service is reached.
 */
object LegacyAnalytics {

    /** [eventName]: "[action]" on [objectType] [objectId]; [spaceId] is the space it happened in. */
    @JvmStatic
    @JvmOverloads
    fun sendEvent(eventName: String, action: String, objectType: String, objectId: String, spaceId: Long? = null) {
        Analytics.logEvent(EventLogBody(eventName, action, objectType, objectId, spaceId))
    }

    /** A share through [channel]. */
    @JvmStatic
    fun sendSharedEvent(eventName: String, action: String, objectType: String, objectId: String, channel: String, spaceId: Long?) {
        Analytics.logEvent(EventLogBody(eventName, action, objectType, objectId, spaceId, channel = channel))
    }

    @JvmStatic
    @JvmOverloads
    fun sendGAEvent(category: String, action: String, label: String? = null) {
        Timber.d("GA event: %s / %s / %s", category, action, label)
    }

    @JvmStatic
    fun sendGAScreen(screenName: String) {
        Timber.d("GA screen: %s", screenName)
    }

    /** Records a click on an advertisement, then runs [onComplete]. */
    @JvmStatic
    fun sendAdClickEvent(advertisementId: Long, onComplete: MNAction?) {
        Analytics.logEvent(EventLogBody("clicked advertisement", "click", "advertisement", advertisementId.toString()))
        onComplete?.run()
    }
}
