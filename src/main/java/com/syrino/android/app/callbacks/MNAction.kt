package com.syrino.android.app.callbacks

import timber.log.Timber

/** An action that may throw; [run] logs what it throws. */
fun interface MNAction : MNCallback, Runnable {
    @Throws(Exception::class)
    fun runThrows()

    override fun run() {
        try {
            runThrows()
        } catch (e: Exception) {
            Timber.e(e)
        }
    }
}
