package com.syrino.android.ui.dialogs

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.syrino.android.R
import com.syrino.android.contexts.MBApplication

/**
 * The app-wide busy indicator: a spinner on a dark veil that blocks the screen until [close].
 * One at a time; showing it again while it shows does nothing.
 */
class LoadingDialog : MBDialog() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableDismiss(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply {
            id = R.id.loading_dialog_root
            setBackgroundColor(Color.argb(0x99, 0, 0, 0))
            addView(ProgressBar(inflater.context), FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }

    companion object {
        private var current: LoadingDialog? = null

        /** The activity [current] was shown in. */
        private var currentActivity: Any? = null

        private val activityNow: Any? get() = runCatching { MBApplication.getMainActivity() }.getOrNull()

        /** True while the indicator shows. */
        @JvmStatic
        val isShowing: Boolean get() = current != null && currentActivity === activityNow

        /** Shows the indicator on a dark veil (on the main thread). */
        @JvmStatic
        fun showDark() = onMain {
            // One shown in an earlier activity (closed or recreated) no longer shows.
            if (current != null && currentActivity === activityNow) return@onMain
            current = LoadingDialog().also { it.show() }
            currentActivity = activityNow
        }

        /** Hides the indicator; nothing happens when it does not show. */
        @JvmStatic
        fun close() = onMain {
            val dialog = current ?: return@onMain
            current = null
            if (currentActivity === activityNow) dialog.dismiss()
        }

        private fun onMain(block: () -> Unit) {
            if (Looper.myLooper() == Looper.getMainLooper()) block()
            else Handler(Looper.getMainLooper()).post(block)
        }
    }
}
