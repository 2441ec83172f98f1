package com.syrino.android.app.analytics.json.body

/** One analytics event as it is logged. */
data class EventLogBody(
    val eventSource: String,
    val eventType: String,
    val objectType: String? = null,
    val objectId: String? = null,
    val spaceId: Long? = null,
    val targetType: String? = null,
    val targetId: String? = null,
    val containerType: String? = null,
    val containerId: String? = null,
    val channel: String? = null,
    val uuid: String? = null,
    val visitorNetworkId: Long? = null,
    val userSession: Boolean = true,
)
