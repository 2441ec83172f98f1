package com.syrino.android

/** Request and log fields whose values are redacted before logs are shown or sent; [value] is the field's key. */
enum class SensitiveFields(val value: String) {
    PASSWORD("password"),
    TOKEN("token"),
    ACCESS_TOKEN("access_token"),
    REFRESH_TOKEN("refresh_token"),
    EMAIL("email"),
    PHONE("phone")
}
