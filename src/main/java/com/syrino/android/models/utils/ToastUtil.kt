/*
 * Shows a coloured message as a PopupWindow across the top of the main activity, one at a time.
 * Every public show method turns its input into an MNString and a colour resource and funnels into
 * the private show. That method moves to the main thread, drops the previous message, and records
 * the new one in popupWindow and currentText. That pair is the shared state: dismiss clears it,
 * and the tap handler and the timed auto-hide each dismiss only when their own popup is still the
 * current one.
 */
package com.syrino.android.models.utils

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import timber.log.Timber

/**
 * Short messages at the top of the screen, coloured by kind (default, success, neutral, warning,
 * error); one at a time, each gone after a few seconds or when tapped. (A class with a companion:
 * callers name ToastUtil.Companion.)
 */
class ToastUtil private constructor() {
    companion object {
        private const val SHOW_MS = 3500L
        /**
         * Main-thread handler: carries calls made from other threads and runs the auto-hide timer.
         */
        private val handler = Handler(Looper.getMainLooper())

        /** The message showing now, if any. */
        @JvmStatic
        var popupWindow: PopupWindow? = null
            private set

        /** The text of the message showing now ("" when none); for checks and logs. */
        @JvmStatic
        var currentText: String = ""
            private set

        @JvmStatic fun showDefault(@StringRes resId: Int) = showDefault(MNString.fromStringRes(resId))
        @JvmStatic fun showDefault(message: String?) = showDefault(MNString.fromString(message))
        /**
         * The default style uses the same neutral colour as showNeutral.
         */
        @JvmStatic fun showDefault(message: MNString) = show(message, R.color.toast_neutral, null)

        @JvmStatic fun showSuccess(@StringRes resId: Int) = showSuccess(MNString.fromStringRes(resId))
        @JvmStatic fun showSuccess(message: String?) = showSuccess(MNString.fromString(message))
        @JvmStatic fun showSuccess(message: MNString) = show(message, R.color.toast_success, null)

        @JvmStatic fun showNeutral(@StringRes resId: Int) = showNeutral(MNString.fromStringRes(resId))
        @JvmStatic fun showNeutral(message: String?) = showNeutral(MNString.fromString(message))
        @JvmStatic fun showNeutral(message: MNString) = show(message, R.color.toast_neutral, null)

        @JvmStatic fun showWarning(@StringRes resId: Int) = showWarning(MNString.fromStringRes(resId))
        @JvmStatic fun showWarning(message: String?) = showWarning(MNString.fromString(message))
        @JvmStatic fun showWarning(message: MNString) = show(message, R.color.toast_caution, null)

        @JvmStatic fun showError(@StringRes resId: Int) = showError(MNString.fromStringRes(resId))
        @JvmStatic fun showError(message: String?) = showError(MNString.fromString(message))
        /**
         * Errors take the toast_warning colour, warnings toast_caution.
         */
        @JvmStatic fun showError(message: MNString) = show(message, R.color.toast_warning, null)

        /** The error's message, or the generic "try again" text when it has none. */
        @JvmStatic
        fun showError(error: CommandError) {
            val message = error.message
            showError(if (message.isNullOrBlank()) MNString.fromStringRes(R.string.error_try_again) else MNString.fromString(message))
        }

        /** A message styled by [type] ("success", "error", "warning", else default); a tap runs [onClick]. */
        @JvmStatic
        @JvmOverloads
        fun showStyle(message: MNString, type: String?, onClick: MNAction? = null) {
            // Matched case-insensitively, so "Danger" gets the error colour; null or unknown types
            // get the neutral colour.
            val color = when (type?.lowercase()) {
                "success" -> R.color.toast_success
                "error", "danger" -> R.color.toast_warning
                "warning", "caution" -> R.color.toast_caution
                else -> R.color.toast_neutral
            }
            show(message, color, onClick)
        }

        @JvmStatic
        @JvmOverloads
        fun showStyle(message: String?, type: String?, onClick: MNAction? = null) = showStyle(MNString.fromString(message), type, onClick)

        /** Hides the message showing now. */
        @JvmStatic
        fun dismiss() {
            popupWindow?.dismiss()
            popupWindow = null
            currentText = ""
        }

        private fun show(message: MNString, @ColorRes colorRes: Int, onClick: MNAction?) {
            // Off the main thread the same call is re-posted to the main looper, where this check
            // then passes.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                handler.post { show(message, colorRes, onClick) }
                return
            }
            // Without the main activity there is no window to show in, so the message is only
            // logged.
            if (!MBApplication.isMainActivityInitialized) {
                Timber.w("No activity for the toast: %s", message)
                return
            }
            val activity = MBApplication.getMainActivity()
            val text = message.get(activity)
            // A blank text returns before dismiss, so a message already showing stays.
            if (text.isBlank()) return
            dismiss()
            val dp = activity.resources.displayMetrics.density
            val view = TextView(activity).apply {
                id = R.id.toast_text
                this.text = text
                setTextColor(Color.WHITE)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                setPadding((16 * dp).toInt(), (12 * dp).toInt(), (16 * dp).toInt(), (12 * dp).toInt())
                background = GradientDrawable().apply {
                    setColor(activity.getColor(colorRes))
                    cornerRadius = 8 * dp
                }
            }
            // Full width, as tall as the text.
            val popup = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            view.setOnClickListener {
                onClick?.run()
                // If onClick showed a new message, popupWindow now holds that one and it is left
                // up.
                if (popupWindow === popup) dismiss()
            }
            // The state is recorded before the popup is shown, so currentText holds the message
            // even if showing fails below.
            popupWindow = popup
            currentText = text
            val anchor = activity.window?.decorView ?: return
            // Showing can throw, for instance when the activity's window is not attached; the
            // failure is logged and the auto-hide is still scheduled.
            runCatching { popup.showAtLocation(anchor, Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, (24 * dp).toInt()) }
                .onFailure { Timber.w(it, "Toast not shown: %s", text) }
            // Example: message A at 0 s, B at 2 s; A's timer at 3.5 s finds B current and does
            // nothing, and B's own timer hides it at 5.5 s.
            handler.postDelayed({ if (popupWindow === popup) dismiss() }, SHOW_MS)
        }
    }
}
