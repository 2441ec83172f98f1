package com.syrino.android.app.analytics

/** A click on [objectType]/[objectId], logged as "clicked <what was clicked>". */
open class ClickAnalyticsEventModel(
    eventName: ClickEvent,
    override val containerType: ObjectType? = null,
    override val containerId: String? = null,
    override val objectType: ObjectType? = null,
    override val objectId: String? = null,
    override val targetType: ObjectType? = null,
    override val targetId: String? = null,
) : AnalyticsEventModel() {

    /** The same event, named by callers that call it [event]. */
    constructor(
        event: ClickEvent,
        containerType: ObjectType?,
        objectType: ObjectType?,
        objectId: String?,
    ) : this(event, containerType, null, objectType, objectId)

    val clickEvent: ClickEvent = eventName
    override var action = Action.CLICK
    override var eventName = "${action.pastTenseAction} ${eventName.clickEventName}"
}
