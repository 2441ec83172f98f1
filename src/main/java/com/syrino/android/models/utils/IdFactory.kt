package com.syrino.android.models.utils

import java.util.concurrent.atomic.AtomicInteger

/** Makes ids that are unique while the app runs. */
object IdFactory {
    private val requestCodes = AtomicInteger(1000)

    /** A fresh request code for startActivityForResult (activity request codes use 16 bits). */
    @JvmStatic
    fun generateActivityResultRequestCode(): Int =
        requestCodes.getAndUpdate { if (it >= 0xFFFF) 1000 else it + 1 }
}
