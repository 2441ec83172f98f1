package com.syrino.android.features.live.logging.body

/** Base of the livestream debug log bodies: [kind] names the step. */
abstract class LivestreamLogBody(val kind: String)

/** A realtime promotion message reached this attendee. */
class RealtimePromotionAcknowledgmentBody : LivestreamLogBody("realtime_promotion_acknowledgment") {
    var realtimeMessageUuid: String? = null
}

/** The host tapped "invite to speak" for [attendeeId]. */
class UiInteractionPromotionSentBody : LivestreamLogBody("ui_interaction_promotion_sent") {
    var attendeeId: Long = 0L
}

/** The invitee's setup screen was shown. */
class UiViewPromotionSetupBody : LivestreamLogBody("ui_view_promotion_setup") {
    var attendeeId: String? = null
}

/** The server answered the promotion request. */
class ApiResponsePromotionSentBody : LivestreamLogBody("api_response_promotion_sent") {
    var attendeeIds: List<Long> = emptyList()

    /** The one attendee promoted, when there was exactly one; sets [attendeeIds]. */
    var attendeeId: Long
        get() = attendeeIds.singleOrNull() ?: 0L
        set(value) { attendeeIds = listOf(value) }
    var success: Boolean = true
}
