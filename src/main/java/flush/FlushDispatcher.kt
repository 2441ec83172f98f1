package flush

import android.os.Handler
import android.os.Looper
import app.dispatch8.DispatchRunnable

/**
 * Tells the listener in [holder] that a flush finished, on the main thread. With no holder the
 * notice is dropped.
 */
class FlushDispatcher(var holder: Holder?) {
    /** Told how many entries a flush wrote. */
    fun interface FlushListener {
        fun onFlushComplete(count: Int)
    }

    class Holder(val listener: FlushListener)

    private val handler = Handler(Looper.getMainLooper())

    fun dispatch(count: Int) {
        handler.post(DispatchRunnable(this, count, 6))
    }
}
