package com.syrino.android.data.result

/** The outcome of one request: its [Success.data] or its [Failure.error]. */
sealed class SimpleResult<out T, out E> {
    /** The request answered [data]. */
    data class Success<out T>(val data: T) : SimpleResult<T, Nothing>()

    /** The request failed with [error]. */
    data class Failure<out E>(val error: E) : SimpleResult<Nothing, E>()

    val isSuccess: Boolean get() = this is Success

    val isFailure: Boolean get() = this is Failure
}
