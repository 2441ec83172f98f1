/*
 * Lists the screen views that get logged; ViewScreenAnalyticsEventModel puts screenName after the
 * view action's past tense to form the event name.
 */
package com.syrino.android.app.analytics

/** A logged screen view; [screenName] names the screen. */
enum class ViewScreenEvent(val screenName: String) {
    MEMBERS_PAGE_ALL("members_page_all"),
    MEMBERS_PAGE_NEAR_YOU("members_page_near_you"),
    MEMBERS_PAGE_NEWEST("members_page_newest"),
    MEMBERS_PAGE_TOP("members_page_top"),
    NETWORK_CREATION_SIGN_UP("network_creation_sign_up"),
    PAID_SCREENING_QUESTIONS("paid_screening_questions"),
    PAID_SCREENING_QUESTIONS_WITH_APPROVAL("paid_screening_questions_with_approval"),
    PRIVATE_SCREENING_QUESTIONS("private_screening_questions"),
}
