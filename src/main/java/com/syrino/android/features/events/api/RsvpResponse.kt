package com.syrino.android.features.events.api

/** A member's answer to an event; [status] is the server's word for it ("" when none). */
enum class RsvpResponse(val status: String) {
    YES("going"),
    MAYBE("maybe"),
    NO("not_going"),
    NONE("");

    companion object {
        /** The answer the server's [status] names; NONE for an empty or unknown one. */
        @JvmStatic
        fun fromStatus(status: String?): RsvpResponse = entries.firstOrNull { it.status == status } ?: NONE
    }
}
