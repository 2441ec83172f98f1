package com.syrino.android.app.callbacks

import timber.log.Timber

/** Takes two values and may throw; [accept] logs what it throws. */
fun interface MNBiConsumer<in T1, in T2> : MNCallback {
    @Throws(Exception::class)
    fun acceptThrows(first: T1, second: T2)

    fun accept(first: T1, second: T2) {
        try {
            acceptThrows(first, second)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }
}
