package com.syrino.android.app.managers

import com.syrino.android.app.network.CommandError

/** Outcome of loading the server configuration; [errorCode] is the HTTP status of a failure. */
class AppConfigResult private constructor(
    val isSuccess: Boolean,
    val errorCode: Int,
    val originalError: CommandError
) {
    companion object {
        @JvmStatic
        fun success() = AppConfigResult(true, 0, CommandError.genericError())

        @JvmStatic
        fun failure(error: CommandError) = AppConfigResult(false, error.status, error)
    }
}
