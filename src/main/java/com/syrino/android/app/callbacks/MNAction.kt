package com.syrino.android.app.callbacks

import android.os.Handler
import android.os.Looper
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

    /** [run] on the main thread (now when already there). */
    fun runOnMainThreadSafely() {
        if (Looper.myLooper() == Looper.getMainLooper()) run() else Handler(Looper.getMainLooper()).post(this)
    }
}
