package com.syrino.android.app.managers

import com.syrino.android.app.network.CommandError

/**
 * Outcome of a session step (sign-in, restore, refresh). [errorCode]: 0 success, 100 a
 * non-fatal problem (retry later), 200 an authorization failure (token rejected), 300 the
 * network or member was not found, 400 sign-in failed, 500 sign-up failed, 600 the sign-in
 * link could not be used.
 */
class AppSessionResult private constructor(
    val isSuccess: Boolean,
    val errorCode: Int,
    /** The error behind a failure (a generic one for results that have none). */
    val originalError: CommandError,
    /** For sign-in failures: whether a password, and external credentials, were given. */
    val hadPassword: Boolean = false,
    val hadExternalCredentials: Boolean = false
) {
    val isFailure: Boolean get() = !isSuccess

    override fun toString() = if (isSuccess) "AppSessionResult(success)" else "AppSessionResult($errorCode: ${originalError.message})"

    companion object {
        const val SUCCESS = 0
        const val GENERAL_FAILURE = 100
        const val AUTHORIZATION_FAILURE = 200
        const val NOT_FOUND = 300
        const val SIGN_IN_FAILURE = 400
        const val SIGN_UP_FAILURE = 500
        const val MUAT_FAILURE = 600

        @JvmStatic
        fun success() = AppSessionResult(true, SUCCESS, CommandError.genericError())

        @JvmStatic
        fun generalFailure(error: CommandError) = AppSessionResult(false, GENERAL_FAILURE, error)

        /** The saved session can no longer be used (its token was rejected). */
        @JvmStatic
        fun invalidSession() = AppSessionResult(false, AUTHORIZATION_FAILURE, CommandError(401, com.syrino.android.data.constants.ErrorCode.AUTHENTICATION_FAIL, null))

        @JvmStatic
        fun muatFailure(error: CommandError) = AppSessionResult(false, MUAT_FAILURE, error)

        @JvmStatic
        fun networkFetchFailure(error: CommandError) = AppSessionResult(false, codeForFetch(error), error)

        @JvmStatic
        fun userFetchFailure(error: CommandError) = AppSessionResult(false, codeForFetch(error), error)

        @JvmStatic
        fun signInFailure(error: CommandError, hadPassword: Boolean, hadExternalCredentials: Boolean) =
            AppSessionResult(false, SIGN_IN_FAILURE, error, hadPassword, hadExternalCredentials)

        /** [withTokenCredentials]: the sign-up used token credentials (a sign-in link). */
        @JvmStatic
        fun signUpFailure(error: CommandError, withTokenCredentials: Boolean) =
            AppSessionResult(false, SIGN_UP_FAILURE, error, hadExternalCredentials = withTokenCredentials)

        private fun codeForFetch(error: CommandError) = when (error.status) {
            404 -> NOT_FOUND
            401, 403, 498 -> AUTHORIZATION_FAILURE
            else -> GENERAL_FAILURE
        }
    }
}
