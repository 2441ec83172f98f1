package com.syrino.android.app.utils

import timber.log.Timber

/** Performance monitoring. No monitoring service is reached: monitors are only logged. */
object FirebaseUtils {
    /** Drops the running monitor [name] without reporting it. */
    @JvmStatic
    fun cancelMonitor(name: String) {
        Timber.d("Monitor cancelled: %s", name)
    }
}
