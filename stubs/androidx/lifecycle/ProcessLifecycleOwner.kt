// Stands in for androidx.lifecycle.ProcessLifecycleOwner (AndroidX Lifecycle process, Google's
// repository; the desktop lifecycle jars lack it): the lifecycle of the whole app process.
package androidx.lifecycle

import android.os.Handler
import android.os.Looper

/**
 * Started while any activity is started, resumed while any is resumed. Pause and stop wait
 * [TIMEOUT_MS] after the last activity pauses, so a configuration change does not count.
 */
class ProcessLifecycleOwner private constructor() : LifecycleOwner {
    private var startedCounter = 0
    private var resumedCounter = 0
    private var pauseSent = true
    private var stopSent = true
    private val handler = Handler(Looper.getMainLooper())
    private val registry = LifecycleRegistry.createUnsafe(this)
    private val delayedPauseRunnable = Runnable {
        dispatchPauseIfNeeded()
        dispatchStopIfNeeded()
    }

    override val lifecycle: Lifecycle get() = registry

    fun activityStarted() {
        startedCounter++
        if (startedCounter == 1 && stopSent) {
            registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
            stopSent = false
        }
    }

    fun activityResumed() {
        resumedCounter++
        if (resumedCounter == 1) {
            if (pauseSent) {
                registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
                pauseSent = false
            } else {
                handler.removeCallbacks(delayedPauseRunnable)
            }
        }
    }

    fun activityPaused() {
        resumedCounter--
        if (resumedCounter == 0) handler.postDelayed(delayedPauseRunnable, TIMEOUT_MS)
    }

    fun activityStopped() {
        startedCounter--
        dispatchStopIfNeeded()
    }

    fun dispatchPauseIfNeeded() {
        if (resumedCounter == 0) {
            pauseSent = true
            registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        }
    }

    fun dispatchStopIfNeeded() {
        if (startedCounter == 0 && pauseSent) {
            registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
            stopSent = true
        }
    }

    companion object {
        const val TIMEOUT_MS = 700L
        private val instance = ProcessLifecycleOwner()

        @JvmStatic
        fun get(): LifecycleOwner = instance
    }
}
