package com.syrino.android.app.analytics

/** A screen view, logged as "viewed <screen>". */
class ViewScreenAnalyticsEventModel(
    event: ViewScreenEvent,
    override val objectType: ObjectType?,
    override val objectId: String? = null,
) : AnalyticsEventModel() {
    val viewScreenEvent: ViewScreenEvent = event
    override var action = Action.VIEW
    override var eventName = "${action.pastTenseAction} ${event.screenName}"

    companion object {
        /** For screens shown before anyone signed in. */
        @JvmStatic
        fun createEventModelNoUserSession(event: ViewScreenEvent, objectType: ObjectType?) =
            ViewScreenAnalyticsEventModel(event, objectType).apply { userSession = false }
    }
}
