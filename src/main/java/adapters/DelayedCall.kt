package adapters

import android.app.Application
import androidx.core.app.n_2

/**
 * A call posted to the main thread while an activity is relaunched, picked by [kind]: 14 records
 * [second] (the activity token) as the one being recreated by the callbacks in [first]; 15 takes
 * those callbacks ([second]) off the application in [first].
 */
class DelayedCall(private val first: Any?, private val second: Any?, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            14 -> (first as n_2).currentlyRecreatingActivity = second
            15 -> (first as Application).unregisterActivityLifecycleCallbacks(second as n_2)
            else -> throw IllegalStateException("DelayedCall kind $kind")
        }
    }
}
