package com.syrino.android.app.analytics

import com.syrino.android.app.analytics.json.body.EventLogBody
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.presenters.utils.UuidGenerator

/**
 * An analytics event: what was done ([action]) to what ([objectType], [objectId]), aimed at what
 * ([targetType], [targetId]) and inside what ([containerType], [containerId]). [logEvent] hands it
 * to [Analytics].
 */
abstract class AnalyticsEventModel {
    abstract var eventName: String
    abstract var action: Action
    abstract val objectType: ObjectType?
    abstract val objectId: String?
    open val targetType: ObjectType? = null
    open val targetId: String? = null
    open val containerType: ObjectType? = null
    open val containerId: String? = null
    /** The sharing channel, for shares. */
    open val channel: String? get() = null

    /** The space the event happened in. */
    var spaceId: Long? = null
    /** This device's id, sent while a visitor goes through an intermediate network. */
    var uuid: String? = null
    var visitorNetworkId: Long? = null
    /** False for events sent before anyone signed in. */
    var userSession: Boolean = true

    fun withSpaceId(spaceId: Long?): AnalyticsEventModel = apply { this.spaceId = spaceId }

    /** Adds this device's id and the intermediate network the visitor is going through. */
    fun withUuidAndIntermediateNetworkVisitorId(): AnalyticsEventModel = apply {
        uuid = UuidGenerator.uuid
        visitorNetworkId = Network.intermediate().id
    }

    fun toBody(): EventLogBody = EventLogBody(
        eventSource = eventName,
        eventType = action.action,
        objectType = objectType?.type,
        objectId = objectId,
        spaceId = spaceId,
        targetType = targetType?.type,
        targetId = targetId,
        containerType = containerType?.type,
        containerId = containerId,
        channel = channel,
        uuid = uuid,
        visitorNetworkId = visitorNetworkId,
        userSession = userSession,
    )

    fun logEvent() {
        Analytics.logEvent(toBody())
    }
}
