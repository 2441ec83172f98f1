/*
 * Runs callback on the UI thread a fixed delay after run, via a CountDownTimer.
 */
package com.syrino.android.app.callbacks

import android.os.CountDownTimer
import com.syrino.android.app.managers.AppUtil

class MNDelayed(
    delay: Long,
    val callback: () -> Unit
) {
    private val timer = object : CountDownTimer(delay, delay) {
        override fun onFinish() {
            AppUtil.runOnUiThread {
                callback()
            }
        }

        override fun onTick(millisUntilFinished: Long) {}
    }

    fun cancel() = timer.cancel()

    fun run() {
        // Cancel then start restarts the countdown, so repeated runs postpone the callback.
        timer.cancel()
        timer.start()
    }
}
