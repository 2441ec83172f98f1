package com.syrino.android.app.analytics

import java.io.Serializable

/** Where on screen analytics events come from; handed to screens as an argument. */
data class AnalyticsContext(var screenName: String = "") : Serializable
