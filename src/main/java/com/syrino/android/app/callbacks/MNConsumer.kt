package com.syrino.android.app.callbacks

import timber.log.Timber

/** Takes one value and may throw; [accept] logs what it throws. */
fun interface MNConsumer<in T> : MNCallback {
    @Throws(Exception::class)
    fun acceptThrows(value: T)

    fun accept(value: T) {
        try {
            acceptThrows(value)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }
}
