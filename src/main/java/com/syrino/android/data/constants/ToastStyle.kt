package com.syrino.android.data.constants

import androidx.annotation.ColorInt
import com.syrino.android.R
import com.syrino.android.contexts.MBApplication

/**
 * The colours of a toast by its style name ("success", "warning", "caution", "error"; anything
 * else is the neutral style).
 */
object ToastStyle {
    const val SUCCESS = "success"
    const val WARNING = "warning"
    const val CAUTION = "caution"
    const val ERROR = "error"
    const val NEUTRAL = "neutral"

    /** The text colour of toasts of [style]. */
    @JvmStatic
    @ColorInt
    fun getTextColor(style: String?): Int = MBApplication.context.getColor(
        if (style == CAUTION) R.color.grey_1 else R.color.white
    )

    /** The background colour of toasts of [style]. */
    @JvmStatic
    @ColorInt
    fun getBackgroundColor(style: String?): Int = MBApplication.context.getColor(
        when (style) {
            SUCCESS -> R.color.toast_success
            WARNING, ERROR -> R.color.toast_warning
            CAUTION -> R.color.toast_caution
            else -> R.color.toast_neutral
        }
    )
}
