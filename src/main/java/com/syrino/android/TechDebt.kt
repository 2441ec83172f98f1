package com.syrino.android

import androidx.annotation.StringRes
import com.syrino.android.contexts.MBApplication

/** Shortcuts that reach for the application context where no screen is at hand. */
object TechDebt {
    /** The string [resId] in the app's current language. */
    @JvmStatic
    fun resolveString(@StringRes resId: Int): String = MBApplication.context.getString(resId)
}
