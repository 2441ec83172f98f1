package com.syrino.android.data.constants

/**
 * What kind of failure a [com.syrino.android.app.network.CommandError] reports. [value] is the
 * numeric code callers compare against (HTTP-like for server answers, 1xx for failures found on
 * the device).
 */
enum class ErrorCode(val value: Int) {
    UNKNOWN(0),
    NETWORK_ERROR(100),
    BAD_RESPONSE(101),
    RETROFIT_ERROR(102),
    BAD_APPLICATION_STATE(103),
    FILE_SIZE_EXCEEDED(104),
    DEEP_LINK_FAILURE(105),
    /** The operation was given up by the user or the app; not shown as an error. */
    CANCELED_OPERATION(110),
    GENERIC_CLIENT_ERROR(400),
    AUTHENTICATION_FAIL(401),
    PAYMENT_REQUIRED(402),
    ACCOUNT_REMOVED(403),
    ACCOUNT_DISABLED(406),
    LOCKED_RESOURCE(423),
    UPGRADE_REQUIRED(426),
    GENERIC_SERVER_ERROR(500);

    companion object {
        /** The code of a server answer with HTTP [status]. */
        @JvmStatic
        fun forStatus(status: Int): ErrorCode = when (status) {
            401 -> AUTHENTICATION_FAIL
            402 -> PAYMENT_REQUIRED
            403 -> ACCOUNT_REMOVED
            406 -> ACCOUNT_DISABLED
            423 -> LOCKED_RESOURCE
            426 -> UPGRADE_REQUIRED
            in 400..499 -> GENERIC_CLIENT_ERROR
            in 500..598 -> GENERIC_SERVER_ERROR
            599 -> NETWORK_ERROR
            else -> UNKNOWN
        }
    }
}
