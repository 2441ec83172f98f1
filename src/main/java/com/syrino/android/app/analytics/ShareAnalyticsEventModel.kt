package com.syrino.android.app.analytics

/** A share, logged as "shared <what was shared>"; [analyticsChannel] says how it was shared. */
class ShareAnalyticsEventModel(
    event: ShareEvent,
    override val objectType: ObjectType? = null,
    override val objectId: String? = null,
    override val containerType: ObjectType? = null,
    override val containerId: String? = null,
) : AnalyticsEventModel() {

    /** The same event, named by callers that call the container its [context]. */
    constructor(
        event: ShareEvent,
        objectType: ObjectType?,
        context: ObjectType?,
        contextId: String?,
    ) : this(event, objectType, null, context, contextId)

    val shareEvent: ShareEvent = event
    override var action = Action.SHARE
    override var eventName = "${action.pastTenseAction} ${event.shareEventName}"

    var analyticsChannel: String? = null
    override val channel: String? get() = analyticsChannel

    /** The space that owns what was shared. */
    var owningSpaceId: Long?
        get() = spaceId
        set(value) { spaceId = value }
}
