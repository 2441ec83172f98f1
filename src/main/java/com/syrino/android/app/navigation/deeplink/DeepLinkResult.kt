package com.syrino.android.app.navigation.deeplink

import com.syrino.android.app.network.CommandError

/**
 * How handling a deep link ended: [Status.FOUND] when a handler opened it, [Status.NOT_FOUND] when
 * no handler knows its path (or its answer was not a link), [Status.ERROR] when its handler failed.
 */
class DeepLinkResult private constructor(
    val status: Status,
    /** The failure, when there is one (a generic one for failures without details). */
    val error: CommandError?,
    /** The link that was handled, when known. */
    val deepLink: String? = null,
) {
    enum class Status { FOUND, NOT_FOUND, ERROR }

    val isSuccess: Boolean get() = status == Status.FOUND

    /** The failure, or a generic deep-link failure when there is none. */
    val originalError: CommandError get() = error ?: CommandError.deepLinkFailure()

    /** The failure's code, or 0 on success. */
    val errorCode: Int get() = if (isSuccess) 0 else originalError.code.value

    override fun toString(): String = "DeepLinkResult($status${error?.let { ", ${it.message}" } ?: ""})"

    companion object {
        @JvmStatic
        fun success(): DeepLinkResult = DeepLinkResult(Status.FOUND, null)

        @JvmStatic
        fun success(link: String?): DeepLinkResult = DeepLinkResult(Status.FOUND, null, link)

        @JvmStatic
        fun unresolved(): DeepLinkResult = DeepLinkResult(Status.NOT_FOUND, null)

        @JvmStatic
        fun unresolved(link: String?): DeepLinkResult = DeepLinkResult(Status.NOT_FOUND, null, link)

        @JvmStatic
        fun endpointError(error: CommandError?): DeepLinkResult = DeepLinkResult(Status.ERROR, error)
    }
}
