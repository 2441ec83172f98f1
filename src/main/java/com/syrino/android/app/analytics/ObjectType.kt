package com.syrino.android.app.analytics

/** Kind of thing an analytics event is about, aimed at, or happens in; [type] is its logged name. */
enum class ObjectType(val type: String) {
    ASSET("asset"),
    BUTTON("button"),
    FINANCE_PAYMENTS_PLAN("finance_payments_plan"),
    INVOICE_LINK("invoice_link"),
    MEMBER_FUNNEL("member_funnel"),
    POST("post"),
    SHARE("share"),
    SPACE("space"),
    USER("user"),
    LIVE_SPACE("live_space"),
    VIDEO_PLAYER("video_player"),
}
