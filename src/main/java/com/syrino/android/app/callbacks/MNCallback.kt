package com.syrino.android.app.callbacks

import timber.log.Timber

/** Common type of the app's callbacks; [safeInvoke] runs one and logs what it throws. */
interface MNCallback {
    companion object {
        @JvmStatic
        fun safeInvoke(action: MNAction?) {
            action?.run()
        }

        @JvmStatic
        fun <T> safeInvoke(consumer: MNConsumer<T>?, value: T) {
            consumer?.accept(value)
        }

        @JvmStatic
        fun <T1, T2> safeInvoke(consumer: MNBiConsumer<T1, T2>?, first: T1, second: T2) {
            consumer?.accept(first, second)
        }

        /** The result of [result], or [fallback] when there is none or it throws. */
        @JvmStatic
        fun <T> safeInvoke(result: MNResult<T>?, fallback: T): T =
            try {
                result?.run() ?: fallback
            } catch (e: Exception) {
                Timber.e(e)
                fallback
            }
    }
}
